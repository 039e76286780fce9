/*
 * Opens the phone register page. It hides the login, register, quick register, reset and service
 * pages and shows the phone register page, so only that page stays visible.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

class ShowPhoneRegisterListener implements View.OnClickListener {

	final LoginView dialog;

	ShowPhoneRegisterListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		dialog.gameLoginPage.setVisibility(View.GONE);
		dialog.gameRegisterPage.setVisibility(View.GONE);
		dialog.quickRegisterPage.setVisibility(View.GONE);
		dialog.resetPage.setVisibility(View.GONE);
		dialog.servicePage.setVisibility(View.GONE);
		dialog.phoneRegisterPage.setVisibility(View.VISIBLE);
	}
}
