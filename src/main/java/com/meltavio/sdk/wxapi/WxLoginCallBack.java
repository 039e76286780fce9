/*
 * Wraps the game's callback for WeChat login. On a typed success it reads data.username from the
 * JSON and adds it to WXEntryActivity's history list if one is set. It then finishes the
 * login-select activity if one is set and forwards the result. Bundle successes and failures pass
 * straight through.
 */
package com.meltavio.sdk.wxapi;

import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;

import org.json.JSONObject;

/**
 * 微信登录成功后：把用户名记进历史列表，关掉登录选择页，再把结果交给游戏的回调
 */
class WxLoginCallBack extends SdkResultCallBack {

	final SdkResultCallBack callBack;

	WxLoginCallBack(SdkResultCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onSuccess(int type, String result) {
		try {
			// Invalid JSON or a missing data object is printed and skipped, and the result is
			// still forwarded. A missing username adds an empty string.
			String userName = new JSONObject(result).getJSONObject("data").optString("username");
			if (WXEntryActivity.hisUsernameLists != null) {
				WXEntryActivity.hisUsernameLists.add(userName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (WXEntryActivity.loginSelectActivity != null) {
			WXEntryActivity.loginSelectActivity.finish();
		}
		callBack.onSuccess(type, result);
	}

	@Override
	public void onSuccess(Bundle bundle) {
		callBack.onSuccess(bundle);
	}

	@Override
	public void onFailture(int code, String msg) {
		callBack.onFailture(code, msg);
	}
}
