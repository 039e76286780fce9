package com.meltavio.sdk.library.dengluzhuce.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.sdk.library.utils.ToastUtils;

/**
 * Alipay links (parseScheme) and weixin:// links go to their apps by intent; WeChat only when it is
 * installed, else a toast. Other links load in the pay view.
 */
class PayWebViewClient extends WebViewClient {
	final PayWebPActivity activity;

	PayWebViewClient(PayWebPActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.parseScheme(url)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else if (url.startsWith("weixin://")) {
			if (PayWebPActivity.isWeixinAvilible(activity)) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				ToastUtils.show(activity, "请先安装微信");
			}
		} else {
			view.loadUrl(url);
		}
		return true;
	}
}
