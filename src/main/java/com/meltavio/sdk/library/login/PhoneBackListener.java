/*
 * Back button of the phone register page. It shows the account register page and hides the other
 * five pages, so exactly one of the six stays visible.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

class PhoneBackListener implements View.OnClickListener {

	final LoginView dialog;

	PhoneBackListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		dialog.gameLoginPage.setVisibility(View.GONE);
		dialog.gameRegisterPage.setVisibility(View.VISIBLE);
		dialog.quickRegisterPage.setVisibility(View.GONE);
		dialog.resetPage.setVisibility(View.GONE);
		dialog.servicePage.setVisibility(View.GONE);
		dialog.phoneRegisterPage.setVisibility(View.GONE);
	}
}
