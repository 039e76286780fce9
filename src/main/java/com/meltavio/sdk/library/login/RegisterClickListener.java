/*
 * Validates the account register form and stores the trimmed account name and password in
 * AccountInfo. It then starts LoginView.register(). Any failed check shows a toast and stops.
 */
package com.meltavio.sdk.library.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.request.AccountInfo;

class RegisterClickListener implements View.OnClickListener {

	final LoginView dialog;

	RegisterClickListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		if (TextUtils.isEmpty(dialog.registerAccountEdit.getText())) {
			Toast.makeText(dialog.activity, "账号名不能为空哦", Toast.LENGTH_LONG).show();
			return;
		}

		// If either password box is empty, the click stops here, before the match test.
		if ((TextUtils.isEmpty(dialog.registerPasswordEdit.getText()))
				|| (TextUtils.isEmpty(dialog.registerPasswordAgainEdit
						.getText()))) {
			Toast.makeText(dialog.activity, "密码不能为空哦", Toast.LENGTH_LONG).show();
			return;
		}

		// Both sides are trimmed before comparing, so "abc " and "abc" match. The emptiness checks
		// above use the untrimmed text.
		if (!(dialog.registerPasswordEdit.getText().toString().trim())
				.equals(dialog.registerPasswordAgainEdit.getText()
						.toString().trim())) {
			Toast.makeText(dialog.activity, "前后两次密码不一致呢", Toast.LENGTH_LONG).show();
			return;
		}

		AccountInfo.userName = dialog.registerAccountEdit.getText().toString()
				.trim();
		AccountInfo.password = dialog.registerPasswordEdit.getText().toString()
				.trim();

		dialog.register();
	}
}
