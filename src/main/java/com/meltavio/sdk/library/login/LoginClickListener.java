/*
 * One class serves two forms. The one-argument constructor binds the login page's boxes, and the
 * three-argument one takes any other pair of boxes, such as the quick page's.
 */
package com.meltavio.sdk.library.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavio.sdk.library.request.AccountInfo;

/**
 * Validates a login form (the login page's or the quick page's), then hands off to LoginView.normalLogin().
 */
class LoginClickListener implements View.OnClickListener {

	final LoginView dialog;
	private final EditText accountEdit;
	private final EditText passwordEdit;

	LoginClickListener(LoginView loginView) {
		this(loginView, loginView.accountEdit, loginView.passwordEdit);
	}

	LoginClickListener(LoginView loginView, EditText accountEdit, EditText passwordEdit) {
		this.dialog = loginView;
		this.accountEdit = accountEdit;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onClick(View view) {
		// Both values are trimmed and written to AccountInfo before validation, so even a rejected
		// click overwrites them. For example, "  " becomes "" and fails the first check.
		AccountInfo.userName = accountEdit.getText().toString().trim();
		AccountInfo.password = passwordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(AccountInfo.userName)) {
			Toast.makeText(dialog.activity, "账号不能为空哦", Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(AccountInfo.password)) {
			Toast.makeText(dialog.activity, "密码不能为空哦", Toast.LENGTH_LONG).show();
			return;
		}

		// Reached only when both trimmed values are non-empty.
		dialog.normalLogin();

	}
}
