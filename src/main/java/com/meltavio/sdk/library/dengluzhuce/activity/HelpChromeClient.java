package com.meltavio.sdk.library.dengluzhuce.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * The help page's load progress in a dialog, as SettingActivity.UsercenterChromeClient does: made on
 * the first callback, shown with the percentage, closed at 100.
 */
class HelpChromeClient extends WebChromeClient {
	ProgressDialog progressDialog;
	final HelpActivity activity;

	HelpChromeClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
		}
		this.progressDialog.show();
		this.progressDialog.setMessage(String.valueOf(newProgress));
		if (newProgress == 100) {
			this.progressDialog.dismiss();
		}
		super.onProgressChanged(view, newProgress);
	}
}
