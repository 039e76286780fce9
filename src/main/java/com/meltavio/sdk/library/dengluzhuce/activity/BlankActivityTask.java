package com.meltavio.sdk.library.dengluzhuce.activity;

/**
 * Runs on its own thread from BlankActivity.onStart: waits until the app is in the foreground
 * (at most 50 checks, 100 ms apart), then finishes the blank screen on the UI thread.
 */
class BlankActivityTask implements Runnable {
	final BlankActivity activity;

	BlankActivityTask(BlankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < 50 && !activity.isAppOnForeground(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
