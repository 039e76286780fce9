package com.meltavio.sdk.library.login;

class QuickRegisterTimeoutThread extends Thread {

	final LoginView dialog;

	QuickRegisterTimeoutThread(LoginView loginView) {
		this.dialog = loginView;
	}

	@Override
	public void run() {
		super.run();
		try {
			// Waits 10 seconds. If the progress dialog is still up, the quick register is treated
			// as timed out.
			Thread.sleep(10000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if ((dialog.progressDialog != null)
				&& (dialog.progressDialog.isShowing())) {
			dialog.progressDialog.dismiss();
			dialog.activity.runOnUiThread(new QuickRegisterTimeoutNotifier(this));
		}
	}
}
