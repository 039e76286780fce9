package com.meltavio.sdk.library.dengluzhuce.activity;

import android.webkit.JavascriptInterface;

/**
 * The pay page's "fee" interface. The page runs it on its own thread, so each report goes to the
 * activity's handlers: the order's state to ipayHandler (IpayHandlerCallback), a link to open to
 * urlHandler (UrlHandlerCallback).
 */
class PayJsBridge {
	static final int PAY_SUCCESS = 0;
	static final int PAY_START = 1;
	static final int PAY_FAILURE = 2;
	final PayWebPActivity activity;

	PayJsBridge(PayWebPActivity activity) {
		this.activity = activity;
	}

	/** Paying has started (the order went to the payment channel). */
	@JavascriptInterface
	public void payStart() {
		activity.ipayHandler.sendEmptyMessage(PAY_START);
	}

	/** The order is paid. */
	@JavascriptInterface
	public void paySuccess(String order) {
		activity.ipayHandler.obtainMessage(PAY_SUCCESS, order).sendToTarget();
	}

	/** The order failed, with the page's message. */
	@JavascriptInterface
	public void payFailure(String msg) {
		activity.ipayHandler.obtainMessage(PAY_FAILURE, msg).sendToTarget();
	}

	/** A link the page hands over, to load in the pay view. */
	@JavascriptInterface
	public void openUrl(String url) {
		activity.urlHandler.obtainMessage(0, url).sendToTarget();
	}
}
