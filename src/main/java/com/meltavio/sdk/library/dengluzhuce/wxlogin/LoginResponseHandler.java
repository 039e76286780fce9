/*
 * Parses the server's reply to the WeChat login request and reports the outcome through the SDK
 * result callback. Network errors and unparseable replies both reach the caller as onFailture with
 * code 0, each with its own message.
 */
package com.meltavio.sdk.library.dengluzhuce.wxlogin;

import android.app.Activity;
import android.os.Looper;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltavio.sdk.library.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

/**
 * 微信登录（/api/wxlogin）的应答：code 0 保存 token 和 refToken，以类型 2 回传服务器的 JSON
 */
public class LoginResponseHandler extends AsyncHttpResponseHandler {

	final WechatLogin wechatLogin;
	private final SdkResultCallBack sdkResultCallBack;
	private final Activity activity;

	public LoginResponseHandler(WechatLogin wechatLogin, Looper looper,
			SdkResultCallBack sdkResultCallBack, Activity activity) {
		// The looper given here decides which thread runs onSuccess and onFailure, and so which
		// thread calls the callback.
		super(looper);
		this.wechatLogin = wechatLogin;
		this.sdkResultCallBack = sdkResultCallBack;
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody, StandardCharsets.UTF_8);
		try {
			JSONObject json = new JSONObject(result);
			// A missing or non-numeric code throws JSONException, which the catch below reports as
			// a generic failure.
			int code = json.getInt("code");
			if (code == 0) {
				JSONObject data = json.getJSONObject("data");
				ResourceUtil.setToken(activity, data.getString("token"));
				// If refToken is missing this throws after token was already stored, so a stored
				// token alone does not mean the login succeeded.
				ResourceUtil.setRefToken(activity, data.getString("refToken"));
				sdkResultCallBack.onSuccess(2, result);
			} else {
				// optString gives an empty string when msg is absent, so the failure text may be
				// empty.
				sdkResultCallBack.onFailture(code, json.optString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sdkResultCallBack.onFailture(0, "请求报错了");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		sdkResultCallBack.onFailture(0, "网络不佳，请稍后再试");
	}
}
