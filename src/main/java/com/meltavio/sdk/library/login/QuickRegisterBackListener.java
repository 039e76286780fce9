package com.meltavio.sdk.library.login;

import android.view.View;

class QuickRegisterBackListener implements View.OnClickListener {

	final LoginView dialog;

	QuickRegisterBackListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		// Same effect as RegisterBackListener: the login page is visible and the other five pages
		// are hidden.
		dialog.gameLoginPage.setVisibility(View.VISIBLE);
		dialog.gameRegisterPage.setVisibility(View.GONE);
		dialog.quickRegisterPage.setVisibility(View.GONE);
		dialog.resetPage.setVisibility(View.GONE);
		dialog.servicePage.setVisibility(View.GONE);
		dialog.phoneRegisterPage.setVisibility(View.GONE);
	}
}
