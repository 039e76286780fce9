/*
 * Handles the reply to a password reset. It closes the progress dialog and shows a toast for
 * success, for a non-1 code, for an unparsable reply or for a network error. It does not touch
 * AccountInfo or the LoginView callback.
 */
package com.meltavio.sdk.library.login;

import android.widget.Toast;

import com.meltavio.sdk.library.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback implements HttpCallback {

	final LoginView dialog;

	ResetPasswordCallback(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onSuccess(String response) {

		if ((dialog.progressDialog != null)
				&& dialog.progressDialog.isShowing()) {
			dialog.progressDialog.dismiss();
		}

		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == 1) {
				// The data object is fetched only to require that it exists. If it is missing, the
				// error toast below shows instead of the success one.
				json.getJSONObject("data");
				Toast.makeText(dialog.activity, "密码重置成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(dialog.activity, "重置密码出错了", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(dialog.activity, "重置密码可能出错了", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable throwable, String message) {
		if ((dialog.progressDialog != null)
				&& (dialog.progressDialog.isShowing())) {
			dialog.progressDialog.dismiss();
		}

		Toast.makeText(dialog.activity, "系统繁忙，请稍后再试", Toast.LENGTH_LONG).show();
	}
}
