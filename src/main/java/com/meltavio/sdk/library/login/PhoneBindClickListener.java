/*
 * Takes a phone number from the reset page's account box and sets the code type to its default. If
 * the number is non-empty, it asks LoginView for a verification code.
 */
package com.meltavio.sdk.library.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.request.AccountInfo;

class PhoneBindClickListener implements View.OnClickListener {

	final LoginView dialog;

	PhoneBindClickListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		// The number and the code type are stored before the check, so an empty input still
		// overwrites both.
		AccountInfo.phoneNumber = dialog.resetAccountEdit.getText().toString().trim();
		AccountInfo.codeType = AccountInfo.defaultCodeType;

		if (TextUtils.isEmpty(AccountInfo.phoneNumber)) {
			Toast.makeText(dialog.activity, "手机号码不能为空哦", Toast.LENGTH_LONG).show();
			return;
		}

		dialog.requestVerificationCode();

	}
}
