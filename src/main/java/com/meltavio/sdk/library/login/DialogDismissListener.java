/*
 * When the login dialog is dismissed, calls LoginView's onStepNext and then onStepBack, in that
 * order.
 */
package com.meltavio.sdk.library.login;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final LoginView dialog;

	DialogDismissListener(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		dialog.onStepNext();
		dialog.onStepBack();

	}
}
