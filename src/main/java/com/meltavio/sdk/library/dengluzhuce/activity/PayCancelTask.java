package com.meltavio.sdk.library.dengluzhuce.activity;

import android.os.Looper;

import com.meltavio.sdk.library.app.SdkHttp;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.bean.CPPayData;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;

import cz.msebera.android.httpclient.Header;

/**
 * Tells the server that the order the user left while paying is cancelled (/api/pay/cancel with
 * appid, token and the order's object). Runs on its own thread, so the answer is handled on the
 * main looper.
 */
class PayCancelTask implements Runnable {
	final PayWebPActivity activity;

	PayCancelTask(PayWebPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestParams params = new RequestParams();
		params.put("appid", ResourceUtil.getAppId(activity));
		params.put("token", ResourceUtil.getToken(activity));
		params.put("object", CPPayData.getInstance().getUserPayInfo());
		SdkHttp.post(ApiConfig.baseUrl + "/api/pay/cancel", params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				MessageUtils.log(PayWebPActivity.TAG, "pay cancel: " + new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				MessageUtils.log(PayWebPActivity.TAG, "pay cancel failed: " + error);
			}
		});
	}
}
