/*
 * Handles the server reply to a quick-register request. It closes the progress dialog first. On
 * code 1 it stores the returned account fields in the static AccountInfo and fills the quick
 * page's account and password boxes. Other codes and unparsable replies go to the LoginView
 * callback as code 0 failures, and so do network errors.
 */
package com.meltavio.sdk.library.login;

import com.meltavio.sdk.library.request.AccountInfo;
import com.meltavio.sdk.library.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoCallback implements HttpCallback {

	final LoginView dialog;

	AccountInfoCallback(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onSuccess(String response) {

		// This runs on every reply, before parsing. The timeout threads in this package act only
		// while the progress dialog is showing, so this also keeps them from reporting later.
		if ((dialog.progressDialog != null)
				&& (dialog.progressDialog.isShowing())) {
			dialog.progressDialog.dismiss();
		}

		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			// Only code 1 updates AccountInfo and the quick page, and userName and password are then
			// taken from the server. Other codes change nothing and report a failure.
			if (code == 1) {
				JSONObject data = json.getJSONObject("data");
				AccountInfo.accountId = data.getString("accountId");
				AccountInfo.platformId = data.getString("platformId");
				AccountInfo.token = data.getString("token");
				AccountInfo.refreshToken = data.getString("refreshToken");
				AccountInfo.userName = data.getString("userName");
				AccountInfo.password = data.getString("password");
				dialog.quickAccountEdit.setText(AccountInfo.userName);
				dialog.quickPasswordEdit.setText(AccountInfo.password);
			} else {
				dialog.callback.onFailture(0, "快速注册请求出错了");
			}
		} catch (JSONException e) {
			// A missing key or a malformed body lands here, and any AccountInfo fields set before
			// the failing key keep their new values.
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
			dialog.callback.onFailture(0, "网络不佳，请稍后再试");
		}
	}
}
