/*
 * A WebView screen whose page is picked by the "intent" extra: a help page, an agreement page or a
 * forgot-password page, each under ApiConfig.baseUrl. Page scripts can reach a LoginJs object
 * under the name "usercenter". onResume marks the help page state as 1 and onDestroy sets it back
 * to 0, both through ResourceUtil. Pause and resume are reported to both DCTrackingAgent and
 * AnalyticsManager. The Back key steps through the WebView history before it closes the screen.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.analytics.AnalyticsManager;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;

public class HelpActivity extends Activity {
	/**
	 * Filled from the "from" extra in onCreate; nothing in this class reads it.
	 */
	String intentFrom;
	private static final String TAG = "HelpActivity====";
	private WebView id_help_wv;
	private String wvIntent;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (ResourceUtil.getScreenOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		MessageUtils.log(TAG, "============onConfigurationChanged: ");
	}

	/**
	 * Created when the activity instance is built, before onCreate runs, with a reference to this
	 * activity.
	 */
	Handler helpHandler = new HelpHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout and view ids are looked up with the package and context of SdkInit's
		// activity, not this one, so SdkInit must already hold an activity.
		setContentView(ResourceUtil.getResourceId("hand_activity_help", "layout",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy()));
		if (ResourceUtil.getScreenOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		id_help_wv = findViewById(ResourceUtil.getResourceId("id_help_wv", "id",
				SdkInit.getSdkInitActivtiy().getPackageName(),
				SdkInit.getSdkInitActivtiy()));
		id_help_wv.setWebViewClient(new WebViewClient());
		id_help_wv.setWebChromeClient(new HelpChromeClient(this));
		// 加入此句后, 网页图片自适应手机屏幕
		id_help_wv.getSettings().setUseWideViewPort(true);
		// 网页载入初始比例
		id_help_wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 开启javascript
		id_help_wv.getSettings().setJavaScriptEnabled(true);

		Intent intent = getIntent();
		// Null, or any value other than the three handled below, loads no page and leaves the
		// WebView empty; the three checks are independent equals tests.
		String intentType = intent.getStringExtra("intent");
		intentFrom = intent.getStringExtra("from");
		id_help_wv.setWebViewClient(new HelpWebViewClient(this));
		id_help_wv.addJavascriptInterface(new LoginJs(this), "usercenter");
		if (intentType != null) {
			if (intentType.equals("help")) {
				// Builds
				// baseUrl/help/help.action?appid=…&deviceId=…&token=…&sversion=…&channelId=… from
				// the values ResourceUtil and SdkVersion return.
				id_help_wv.loadUrl(ApiConfig.baseUrl
						+ "/help/help.action"
						+ "?appid="
						+ ResourceUtil.getAppId(this)
						+ "&deviceId="
						+ ResourceUtil.getDeviceId(this)
						+ "&token="
						+ ResourceUtil.getToken(this)
						+ "&sversion="
						+ SdkVersion.getVersion() + "&channelId="
						+ ResourceUtil.getChannelId(this));
			}
			if (intentType.equals("serviceItem")) {
				id_help_wv.loadUrl(ApiConfig.baseUrl + "/help/agreement.action");
			}
			// Uses the same query as the help page, minus the token parameter.
			if (intentType.equals("forgetpassword")) {
				id_help_wv.loadUrl(ApiConfig.baseUrl
						+ "/account/forgetPassword.action" + "?appid="
						+ ResourceUtil.getAppId(this) + "&deviceId="
						+ ResourceUtil.getDeviceId(this) + "&sversion="
						+ SdkVersion.getVersion() + "&channelId="
						+ ResourceUtil.getChannelId(this));
			}
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the 1 set in onResume; onPause leaves the state unchanged, so it stays 1
		// until the activity is destroyed.
		ResourceUtil.setHelpPageState(this, 0);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when it went back in the page history; Back with no history finishes
		// the activity, and in every other case the method returns false.
		if ((id_help_wv != null) && id_help_wv.canGoBack()
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			id_help_wv.goBack();
			return true;
		} else if ((id_help_wv != null) && !id_help_wv.canGoBack()
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// DCTrackingAgent pause and resume are called in pairs with the matching lifecycle
		// callbacks, along with analytics codes 112 and 111.
		DCTrackingAgent.pause(this);
		AnalyticsManager.getInstance().dispatchActivity(this,
				112, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DCTrackingAgent.resume(this);
		AnalyticsManager.getInstance().dispatchActivity(this,
				111, null);
		ResourceUtil.setHelpPageState(this, 1);
	}
}
