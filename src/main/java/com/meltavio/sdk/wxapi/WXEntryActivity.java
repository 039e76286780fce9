/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand each intent to an IWXAPI built from
 * the configured WeChat app id, which then calls onReq or onResp. A successful auth response sends
 * its code, with app, device and token data, to /api/wxlogin. The reply passes through
 * LoginResponseHandler into a WxLoginCallBack that wraps the callback set earlier. The three
 * statics must be set through their setters before auth starts; they outlive each instance, and
 * the activity finishes after every request or response.
 */
package com.meltavio.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkHttp;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.dengluzhuce.wxlogin.LoginResponseHandler;
import com.meltavio.sdk.library.dengluzhuce.wxlogin.WechatLogin;
import com.meltavio.sdk.library.tracking.TrackingManager;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 微信回调界面：授权得到的 code 交给后台登录，结果报给登录时设置的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Also read by WxLoginCallBack, and never cleared here.
	 */
	static SdkResultCallBack sdkResultCallBack;
	static List<String> hisUsernameLists;
	static Activity loginSelectActivity;

	private IWXAPI api;

	public static void setSdkResultCallBack(SdkResultCallBack sdkResultCallBack) {
		WXEntryActivity.sdkResultCallBack = sdkResultCallBack;
	}

	public static void setHisUsernameLists(List<String> hisUsernameLists) {
		WXEntryActivity.hisUsernameLists = hisUsernameLists;
	}

	public static void setLoginSelectActivity(Activity loginSelectActivity) {
		WXEntryActivity.loginSelectActivity = loginSelectActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The false argument turns off the WeChat API's signature check.
		api = WXAPIFactory.createWXAPI(this, ResourceUtil.getWxAppId(this), false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() current when this instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only an ERR_OK SendAuth response starts the login. Any other response, including a
		// successful non-auth one, reports its errCode as a failure when a callback is set.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
			requestWxLogin(((SendAuth.Resp) resp).code);
		} else if (sdkResultCallBack != null) {
			sdkResultCallBack.onFailture(resp.errCode, "微信授权失败");
		}
		// Runs in both branches, right after requestWxLogin returns.
		finish();
	}

	/* 用授权的 code 向后台请求wx登录数据 */
	private void requestWxLogin(String code) {
		RequestParams params = new RequestParams();
		params.put("appid", ResourceUtil.getAppId(this) + "");
		params.put("wxAppId", ResourceUtil.getWxAppId(this));
		params.put("channelId", ResourceUtil.getChannelId(this));
		params.put("deviceId", ResourceUtil.getDeviceId(this));
		params.put("sversion", SdkVersion.getVersion() + "");
		params.put("code", code);
		params.put("refToken", ResourceUtil.getRefToken(this));
		// track_data is sent only when the config trackFlag parses to 1.
		if (ResourceUtil.getTrackFlag(this) == 1) {
			params.put("track_data", TrackingManager.getInstance().getTrackData(this));
		}
		// The static callback is read now, so a later setSdkResultCallBack doesn't affect this
		// request.
		SdkHttp.request(ApiConfig.baseUrl + "/api/wxlogin", params,
				new LoginResponseHandler(WechatLogin.getInstance(), getMainLooper(),
						new WxLoginCallBack(sdkResultCallBack), this));
	}
}
