/*
 * Switches the login dialog from the login page to the account registration page on click.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

class ShowRegisterListener implements View.OnClickListener {

	final LoginView dialog;

	ShowRegisterListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		dialog.gameLoginPage.setVisibility(View.GONE);
		// Same effect as PhoneBackListener: only the account registration page stays visible.
		dialog.gameRegisterPage.setVisibility(View.VISIBLE);
		// Every page is set explicitly, so the result does not depend on which page was showing
		// before.
		dialog.quickRegisterPage.setVisibility(View.GONE);
		dialog.resetPage.setVisibility(View.GONE);
		dialog.servicePage.setVisibility(View.GONE);
		dialog.phoneRegisterPage.setVisibility(View.GONE);
	}
}
