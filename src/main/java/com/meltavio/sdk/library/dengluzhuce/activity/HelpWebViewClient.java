package com.meltavio.sdk.library.dengluzhuce.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links on the help page load in the same view.
 */
class HelpWebViewClient extends WebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
