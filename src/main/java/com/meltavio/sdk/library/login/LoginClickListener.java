package com.meltavio.sdk.library.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.request.AccountInfo;

/**
 * Validates the login form, then hands off to LoginView.normalLogin().
 */
class LoginClickListener implements View.OnClickListener {

	final LoginView dialog;

	LoginClickListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		// Both fields go into AccountInfo before any check, so they are overwritten even when the
		// login is refused.
		AccountInfo.userName = dialog.accountEdit.getText().toString().trim();
		AccountInfo.password = dialog.passwordEdit.getText().toString().trim();

		// Trimming happens first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(AccountInfo.userName)) {
			Toast.makeText(dialog.activity, "账号不能为空哦", 1).show();
			return;
		}

		if (TextUtils.isEmpty(AccountInfo.password)) {
			Toast.makeText(dialog.activity, "密码不能为空哦", 1).show();
			return;
		}

		dialog.normalLogin();

	}
}
