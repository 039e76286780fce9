/*
 * Back button that returns to the login page. It shows that page and hides the other five, so
 * exactly one of the six stays visible.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

class RegisterBackListener implements View.OnClickListener {

	final LoginView dialog;

	RegisterBackListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		dialog.gameLoginPage.setVisibility(View.VISIBLE);
		dialog.gameRegisterPage.setVisibility(View.GONE);
		dialog.quickRegisterPage.setVisibility(View.GONE);
		dialog.resetPage.setVisibility(View.GONE);
		dialog.servicePage.setVisibility(View.GONE);
		dialog.phoneRegisterPage.setVisibility(View.GONE);
	}
}
