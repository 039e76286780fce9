/*
 * Handles a register reply the same way LoginCallback handles a login. On code 1 it stores the ids
 * and tokens, saves the token, closes the dialog and reports a Bundle. Unlike login, it gives
 * separate failure messages for code 0, for code 2 and for any other code. It also reports network
 * errors with a different message.
 */
package com.meltavio.sdk.library.login;

import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.request.AccountInfo;
import com.meltavio.sdk.library.network.HttpCallback;
import com.meltavio.sdk.library.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements HttpCallback {

	final LoginView dialog;

	RegisterCallback(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onSuccess(String response) {

		if ((dialog.progressDialog != null)
				&& (dialog.progressDialog.isShowing())) {
			dialog.progressDialog.dismiss();
		}

		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			// Example: code 2 skips this branch and reaches the second failure message, while code
			// 3 or -1 reaches the last one.
			if (code == 1) {
				JSONObject data = json
						.getJSONObject("data");
				AccountInfo.accountId = data.getString("accountId");
				AccountInfo.platformId = data.getString("platformId");
				AccountInfo.token = data.getString("token");
				AccountInfo.refreshToken = data.getString("refreshToken");

				Bundle bundle = new Bundle();
				bundle.putString(SdkCallCPParams.ACCOUNTID, AccountInfo.accountId);
				bundle.putString(SdkCallCPParams.PLATFORMID, AccountInfo.platformId);
				bundle.putString(SdkCallCPParams.TOKEN, AccountInfo.token);
				// userName comes from AccountInfo, which both register click listeners set before
				// calling register(); it is not taken from this reply.
				bundle.putString(SdkCallCPParams.USERNAME, AccountInfo.userName);

				ResourceUtil.setToken(dialog.activity, AccountInfo.token);
				dialog.dialog.dismiss();
				dialog.callback.onSuccess(bundle);
			} else if (code == 0) {
				dialog.callback.onFailture(0, "注册请求出错了");
			} else if (code == 2) {
				dialog.callback.onFailture(0, "用户名已经存在哦");
			} else {
				dialog.callback.onFailture(0, "未知错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.callback.onFailture(0, "请求报错了");
		}
	}

	@Override
	public void onFailure(Throwable throwable, String message) {
		if ((dialog.progressDialog != null)
				&& (dialog.progressDialog.isShowing())) {
			dialog.progressDialog.dismiss();
		}

		if (dialog.callback != null) {
			dialog.callback.onFailture(0, "系统繁忙，请稍后再试");
		}
	}
}
