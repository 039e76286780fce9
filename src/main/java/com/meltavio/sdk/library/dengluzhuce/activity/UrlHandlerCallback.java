package com.meltavio.sdk.library.dengluzhuce.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Loads a link the pay page handed over (PayJsBridge.openUrl) in the pay view, on the UI thread.
 */
class UrlHandlerCallback implements Handler.Callback {
	final PayWebPActivity activity;

	UrlHandlerCallback(PayWebPActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.webView.loadUrl((String) msg.obj);
		return true;
	}
}
