/*
 * Validates the phone register form. If every check passes, it stores the trimmed account name and
 * password in AccountInfo and starts LoginView.register(). Any failed check shows a toast and
 * stops.
 */
package com.meltavio.sdk.library.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.request.AccountInfo;

class PhoneRegisterClickListener implements View.OnClickListener {

	final LoginView dialog;

	PhoneRegisterClickListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		// Emptiness is tested on the raw text, while the match test and the stored values use
		// trimmed text. For example, the passwords " ab" and "ab " count as equal.
		if (TextUtils.isEmpty(dialog.phoneAccountEdit.getText())) {
			Toast.makeText(dialog.activity, "账号名不能为空哦", Toast.LENGTH_LONG).show();
			return;
		}

		if ((TextUtils.isEmpty(dialog.phonePasswordEdit.getText()))
				|| (TextUtils.isEmpty(dialog.phonePasswordAgainEdit
						.getText()))) {
			Toast.makeText(dialog.activity, "密码不能为空哦", Toast.LENGTH_LONG).show();
			return;
		}

		if (!(dialog.phonePasswordEdit.getText().toString().trim())
				.equals(dialog.phonePasswordAgainEdit.getText().toString()
						.trim())) {
			Toast.makeText(dialog.activity, "前后两次密码不一致呢", Toast.LENGTH_LONG).show();
			return;
		}

		AccountInfo.userName = dialog.phoneAccountEdit.getText().toString().trim();
		AccountInfo.password = dialog.phonePasswordEdit.getText().toString().trim();

		dialog.register();
	}
}
