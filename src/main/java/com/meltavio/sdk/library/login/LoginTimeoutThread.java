/*
 * Waits ten seconds off the UI thread. If the progress dialog is then still showing because no
 * reply has closed it, it dismisses the dialog and posts LoginTimeoutNotifier to the UI thread.
 */
package com.meltavio.sdk.library.login;

class LoginTimeoutThread extends Thread {

	final LoginView dialog;

	LoginTimeoutThread(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void run() {
		super.run();
		try {
			Thread.sleep(10000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (dialog.progressDialog != null
				&& dialog.progressDialog.isShowing()) {
			dialog.progressDialog.dismiss();
			dialog.activity.runOnUiThread(new LoginTimeoutNotifier(this));
		}
	}
}
