package com.meltavio.sdk.library.dengluzhuce.activity;

import android.view.View;

/**
 * Gives the pay page focus back when it loses it, so its input fields can still be typed in.
 */
class WebFocusChangeListener implements View.OnFocusChangeListener {
	final PayWebPActivity activity;

	WebFocusChangeListener(PayWebPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			v.requestFocus();
		}
	}
}
