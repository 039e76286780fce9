package com.meltavio.sdk.library.login;

import android.widget.Toast;

import com.meltavio.sdk.library.utils.MessageUtils;

class QuickRegisterTimeoutNotifier implements Runnable {

	final QuickRegisterTimeoutThread thread;

	QuickRegisterTimeoutNotifier(QuickRegisterTimeoutThread timeoutThread) {
		this.thread = timeoutThread;
	}

	@Override
	public void run() {
		if (thread.dialog.callback != null) {
			MessageUtils.log(thread.dialog.TAG, "系统繁忙，请稍后再试");
			// This one only logs and shows a toast. It does not call the callback, but it still
			// needs one to be set.
			Toast.makeText(thread.dialog.activity, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
