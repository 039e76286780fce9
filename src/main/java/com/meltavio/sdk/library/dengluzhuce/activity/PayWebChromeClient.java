package com.meltavio.sdk.library.dengluzhuce.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * The pay page's load progress in the dialog PayWebPActivity keeps (progressDialog): made on the
 * first callback, shown with the percentage, closed at 100.
 */
class PayWebChromeClient extends WebChromeClient {
	final PayWebPActivity activity;

	PayWebChromeClient(PayWebPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity, newProgress, true);
		}
		activity.progressDialog.show();
		activity.progressDialog.setMessage(String.valueOf(newProgress));
		if (newProgress == 100) {
			activity.progressDialog.dismiss();
		}
		super.onProgressChanged(view, newProgress);
	}
}
