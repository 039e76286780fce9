package com.meltavio.sdk.library.dengluzhuce.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Acts on the help page's request (LoginJs): closes the page and, when it was opened from the login
 * screen (which finished itself to open help), opens LoginActivity again.
 */
class HelpHandler extends Handler {
	final HelpActivity activity;

	HelpHandler(HelpActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if ("login".equals(activity.intentFrom)) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
		activity.finish();
	}
}
