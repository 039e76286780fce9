/*
 * Returns the login dialog from the password reset page to the login page when its back control is
 * clicked.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

class ResetBackListener implements View.OnClickListener {

	final LoginView dialog;

	ResetBackListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		// Same effect as RegisterBackListener: only the login page stays visible.
		dialog.gameLoginPage.setVisibility(View.VISIBLE);
		dialog.gameRegisterPage.setVisibility(View.GONE);
		dialog.quickRegisterPage.setVisibility(View.GONE);
		// Hiding resetPage is what closes the reset form the user came from.
		dialog.resetPage.setVisibility(View.GONE);
		dialog.servicePage.setVisibility(View.GONE);
		dialog.phoneRegisterPage.setVisibility(View.GONE);
	}
}
