package com.meltavio.sdk.library.dengluzhuce.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavio.sdk.library.utils.ResourceUtil;

/**
 * Acts on the order's state the pay page reports (PayJsBridge), on the UI thread: paid sets pay
 * state 0, reports onSuccess to the game and closes; started sets pay state 1; failed reports
 * onFailture with the page's message.
 */
class IpayHandlerCallback extends Handler {
	final PayWebPActivity activity;

	IpayHandlerCallback(PayWebPActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == PayJsBridge.PAY_SUCCESS) {
			ResourceUtil.setPayState(activity, 0);
			Bundle bundle = new Bundle();
			bundle.putString("order", (String) msg.obj);
			PayWebPActivity.gamePayInfoCallBack.onSuccess(bundle);
			activity.finish();
		}
		if (msg.what == PayJsBridge.PAY_START) {
			ResourceUtil.setPayState(activity, 1);
		}
		if (msg.what == PayJsBridge.PAY_FAILURE) {
			PayWebPActivity.gamePayInfoCallBack.onFailture(0, (String) msg.obj);
		}
	}
}
