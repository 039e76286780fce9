package com.meltavio.sdk.library.dengluzhuce.activity;

import android.webkit.JavascriptInterface;

/**
 * The help page's "usercenter" interface. The page runs it on its own thread, so the request goes to
 * the activity's helpHandler, which closes the page on the UI thread.
 */
class LoginJs {
	final HelpActivity activity;

	LoginJs(HelpActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void sendMessage(int code) {
		activity.helpHandler.sendEmptyMessage(code);
	}
}
