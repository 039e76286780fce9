/*
 * When the dialog is shown, calls LoginView's onPageOpen and then onPageClose, in that order.
 */
package com.meltavio.sdk.library.login;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {

	final LoginView dialog;

	DialogShowListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.onPageOpen();
		dialog.onPageClose();
	}
}
