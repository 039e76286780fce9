/*
 * Click handler that dismisses the LoginView's own dialog, whichever view was clicked.
 */
package com.meltavio.sdk.library.login;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final LoginView dialog;

	DismissClickListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onClick(View view) {
		dialog.dialog.dismiss();
	}
}
