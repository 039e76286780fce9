/*
 * Runs on the UI thread once a register wait has timed out, and logs and reports a code 0 failure
 * if the LoginView has a callback.
 */
package com.meltavio.sdk.library.login;

import com.meltavio.sdk.library.utils.MessageUtils;

class RegisterTimeoutNotifier implements Runnable {

	final RegisterTimeoutThread thread;

	RegisterTimeoutNotifier(RegisterTimeoutThread timeoutThread) {
		this.thread = timeoutThread;
	}

	@Override
	public void run() {
		if (thread.dialog.callback != null) {
			MessageUtils.log(thread.dialog.TAG, "系统繁忙，请稍后再试");
			thread.dialog.callback.onFailture(0, "系统繁忙，请稍后再试");
		}
	}
}
