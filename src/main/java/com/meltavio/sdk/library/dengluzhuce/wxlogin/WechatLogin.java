/*
 * A singleton that starts a WeChat login. If a token is stored, login posts the stored refresh
 * token and device details to the backend's /api/wxlogin, with responses handled by a
 * LoginResponseHandler tied to the activity's main looper. With no token, it hands the callback to
 * WXEntryActivity, clears that class's static login state, sets the WeChat login flag and sends a
 * SendAuth request through the WeChat SDK. If WeChat is missing or too old, the callback is told
 * of the failure straight away.
 */
package com.meltavio.sdk.library.dengluzhuce.wxlogin;

import android.app.Activity;
import android.text.TextUtils;

import com.meltavio.sdk.library.app.SdkHttp;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.tracking.TrackingManager;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 微信登录
 */
public class WechatLogin {

	/**
	 * volatile is needed for the double-checked locking in getInstance, so other threads never see
	 * a half-built instance.
	 */
	private static volatile WechatLogin instance = null;

	private WechatLogin() {
	}

	public static WechatLogin getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from each creating an instance.
		if (instance == null) {
			synchronized (WechatLogin.class) {
				if (instance == null)
					instance = new WechatLogin();
			}
		}

		return instance;
	}

	/**
	 * 调用微信接口登录(获取CODE)
	 */
	private void authorizeWechat(final Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		launchWechatAuth(activity, sdkResultCallBack);
	}

	private void loginWithToken(final Activity activity,
			SdkResultCallBack sdkResultCallback) {
		requestWxLogin(activity, sdkResultCallback);
	}

	/* 向后台请求wx登录数据 */
	private void requestWxLogin(final Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		RequestParams params = new RequestParams();
		// Appending "" turns the app id, and below the SDK version, into strings for
		// RequestParams.
		params.put("appid", ResourceUtil.getAppId(activity) + "");
		params.put("wxAppId", ResourceUtil.getWxAppId(activity));
		params.put("channelId", ResourceUtil.getChannelId(activity));
		params.put("deviceId", ResourceUtil.getDeviceId(activity));
		params.put("sversion", SdkVersion.getVersion() + "");
		params.put("code", "");
		params.put("refToken", ResourceUtil.getRefToken(activity));
		// track_data is sent only when the stored track flag equals 1; any other value leaves it
		// out.
		if (ResourceUtil.getTrackFlag(activity) == 1) {
			params.put("track_data",
					TrackingManager.getInstance().getTrackData(activity));
		}
		SdkHttp.request(
				ApiConfig.baseUrl + "/api/wxlogin",
				params,
				new LoginResponseHandler(this, activity.getMainLooper(),
						sdkResultCallBack, activity));
	}

	/**
	 * 调起微信SDK认证
	 */
	final void launchWechatAuth(Activity activity, SdkResultCallBack sdkResultCallBack) {
		// The callback and the reset static state are set on WXEntryActivity before sendReq, so
		// they are already in place when WeChat replies.
		WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
		WXEntryActivity.setHisUsernameLists(new ArrayList<>());
		WXEntryActivity.setLoginSelectActivity(null);
		// The flag is set before the install check, so it is 1 on both outcomes.
		ResourceUtil.setWxLoginFlag(activity, 1);
        IWXAPI api = WXAPIFactory.createWXAPI(activity,
                ResourceUtil.getWxAppId(activity), false);
        // WeChat must be installed and report a supported API level of at least Build.MIN_SDK_INT;
        // otherwise onFailture gets code 0 and a message asking the user to install or upgrade
        // WeChat.
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.MIN_SDK_INT) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        } else {
			sdkResultCallBack.onFailture(0,"请安装微信或者升级新版微信");
        }
	}

	public void login(final Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		// TextUtils.isEmpty treats both null and "" as empty, so a missing or blank token takes
		// the WeChat authorization path.
		if (!TextUtils.isEmpty(ResourceUtil.getToken(activity))) {
			loginWithToken(activity, sdkResultCallBack);
		} else {
			authorizeWechat(activity, sdkResultCallBack);
		}
	}
}
