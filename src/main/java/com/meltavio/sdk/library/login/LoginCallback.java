/*
 * Handles the server reply to a login request and closes the progress dialog first. On code 1 it
 * stores the returned ids and tokens in the static AccountInfo, saves the token through
 * ResourceUtil, closes the login dialog and passes a Bundle to the LoginView callback. Other
 * codes, unparsable replies and network errors are reported as code 0 failures.
 */
package com.meltavio.sdk.library.login;

import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.request.AccountInfo;
import com.meltavio.sdk.library.network.HttpCallback;
import com.meltavio.sdk.library.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements HttpCallback {

	final LoginView dialog;

	LoginCallback(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onSuccess(String response) {

		if ((dialog.progressDialog != null) && dialog.progressDialog.isShowing()) {
			dialog.progressDialog.dismiss();
		}

		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == 1) {
				JSONObject data = json
						.getJSONObject("data");
				AccountInfo.accountId = data.getString("accountId");
				AccountInfo.platformId = data.getString("platformId");
				AccountInfo.token = data.getString("token");
				AccountInfo.refreshToken = data.getString("refreshToken");

				// userName is not read from this reply, so the Bundle carries the value already in
				// AccountInfo, which the click listeners set from the form before a request.
				Bundle bundle = new Bundle();
				bundle.putString(SdkCallCPParams.ACCOUNTID, AccountInfo.accountId);
				bundle.putString(SdkCallCPParams.PLATFORMID, AccountInfo.platformId);
				bundle.putString(SdkCallCPParams.TOKEN, AccountInfo.token);
				bundle.putString(SdkCallCPParams.USERNAME, AccountInfo.userName);

				ResourceUtil.setToken(dialog.activity, AccountInfo.token);
				// The login dialog is closed before the callback is told of success.
				dialog.dialog.dismiss();
				dialog.callback.onSuccess(bundle);
			}else{
				dialog.callback.onFailture(0, "登录请求出错了");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.callback.onFailture(0, "请求报错了");
		}
	}

	@Override
	public void onFailure(Throwable throwable, String message) {
		if ((dialog.progressDialog != null) && (dialog.progressDialog.isShowing())) {
			dialog.progressDialog.dismiss();
		}

		if (dialog.callback != null) {
			dialog.callback.onFailture(0, "网络不佳，请稍后再试");
		}
	}
}
