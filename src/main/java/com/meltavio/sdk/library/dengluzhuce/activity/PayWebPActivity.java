/*
 * Shows a payment web page in a window the size of the display and reports the result to the game
 * through a static callback. onCreate sizes the window, sets up the WebView and builds a pay URL
 * from SDK config and the shared CPPayData order. It then loads that URL and attaches the chrome
 * client, the view client and a JavaScript bridge named fee. The callback must be set with
 * setGamePayInfoCallBack before the page is closed, because both back and cancel call it. Pay
 * state stored through ResourceUtil ties the lifecycle together: onClick writes it, onResume marks
 * the page active, and onDestroy derives the idle flag from it.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.bean.CPPayData;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.tracking.TrackingManager;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.NetworkUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Clicks reach onClick only from the back image, which is the one view registered with this
 * listener, and are matched there by resource id.
 */
public class PayWebPActivity extends Activity implements View.OnClickListener {

	LinearLayout id_payweb_ll_topBar;
	View id_payweb_viewleft;
	View id_payweb_viewright;
	private ImageView id_payweb_back;
	static final String TAG = PayWebPActivity.class.getSimpleName();
	WebView webView;
	private PayJsBridge jsObj;

	/**
	 * Both handlers are built when the activity object is constructed, which happens on the main
	 * thread, so the messages they handle run on the UI thread.
	 */
	Handler urlHandler = new Handler(new UrlHandlerCallback(this));
	Handler ipayHandler = new IpayHandlerCallback(this);
	private WebSettings ws;
	private CPPayData cpPayData;
	ProgressDialog progressDialog;
	/**
	 * Static, so it is shared by every instance and outlives a single pay screen; each call to
	 * setGamePayInfoCallBack replaces the previous value.
	 */
	static SdkResultCallBack gamePayInfoCallBack;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the window do not close the page, so it only ends through back, cancel
		// or its own code.
		this.setFinishOnTouchOutside(false);
		// Layout and view ids are looked up by name against the package of the activity held by
		// SdkInit, so that activity must be set before this screen starts.
		this.setContentView(ResourceUtil.getResourceId("hand_activity_pay_web", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		getGamePayInfo();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		MessageUtils.log(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
		if (screenHeight >= 1440 && screenWidth >= 2400) {
			MessageUtils.log(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
			params.height = (int) (screenHeight * 0.55);
			params.width = (int) (screenWidth * 0.55);
		} else if (screenHeight >= 1080 && screenWidth >= 1920) {
			MessageUtils.log(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
			params.height = (int) (screenHeight * 0.6);
			params.width = (int) (screenWidth * 0.55);
		}else if (screenHeight >= 1080 && screenWidth >= 1770) {
			params.height = (int) (screenHeight * 0.62);
			params.width = (int) (screenWidth * 0.55);
		} else if (screenHeight >= 1080 && screenWidth >= 1690) {
			MessageUtils.log(TAG, "onCreate: ================");
			params.height = (int) (screenHeight * 0.54);
			params.width = (int) (screenWidth * 0.55);
		} else if (screenHeight >= 1080 && screenWidth >= 1600) {
			params.height = (int) (screenHeight * 0.54);
			params.width = (int) (screenWidth * 0.55);
		} else if (screenHeight >= 720 && screenWidth >= 1200) {
			MessageUtils.log(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
			params.height = (int) (screenHeight * 0.62);
			params.width = (int) (screenWidth * 0.6);
		} else if (screenHeight >= 720 && screenWidth >= 1000) {
			params.height = (int) (screenHeight * 0.54);
			params.width = (int) (screenWidth * 0.6);
		} else if (screenHeight >= 700 && screenWidth >= 900) {
			MessageUtils.log(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
			params.height = (int) (screenHeight * 0.58);
			params.width = (int) (screenWidth * 0.6);
		} else if (screenHeight >= 500 && screenWidth >= 900) {
			params.height = (int) (screenHeight * 0.55);
			params.width = (int) (screenWidth * 0.5);
		} else if (screenHeight >= 470 && screenWidth >= 790) {
			params.height = (int) (screenHeight * 0.7);
			params.width = (int) (screenWidth * 0.6);
		} else if (screenHeight >= 160 && screenWidth >= 140) {
			MessageUtils.log(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
			params.height = (int) (screenHeight * 0.7);
			params.width = (int) (screenWidth * 0.7);
		} else {
			MessageUtils.log(TAG, "onCreate: " + screenHeight + "--" + screenWidth);
			params.height = (int) (screenHeight * 0.62);
			params.width = (int) (screenWidth * 0.6);
		}

		// The final window size is the whole display; on a 2400 by 1440 display the window becomes
		// 2400 by 1440.
		params.height = screenHeight;
		params.width = screenWidth;
		params.alpha = 1.0f;
		// A dim amount of zero leaves whatever is behind the window undimmed.
		params.dimAmount = 0.0f;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
		// The two side views are hidden right away, so only the top bar, the back button and the
		// web frame show.
		id_payweb_viewleft = findViewById(ResourceUtil.getResourceId("id_payweb_viewleft", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		id_payweb_viewleft.setVisibility(View.GONE);
		id_payweb_viewright = findViewById(ResourceUtil.getResourceId("id_payweb_viewright", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		id_payweb_viewright.setVisibility(View.GONE);
		id_payweb_ll_topBar = findViewById(ResourceUtil.getResourceId("id_payweb_ll_topBar", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

		id_payweb_back = findViewById(ResourceUtil.getResourceId("id_payweb_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		id_payweb_back.setOnClickListener(this);
		FrameLayout id_payweb_fl_pay = findViewById(ResourceUtil.getResourceId("id_payweb_fl_pay", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		webView = findViewById(ResourceUtil.getResourceId("id_payweb_wv_pay", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setOnFocusChangeListener(new WebFocusChangeListener(this));
		ws = webView.getSettings();
		ws.setSupportMultipleWindows(true);//增加这句支持多窗体
		ws.setSupportZoom(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);//支持window open方法
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		ws.setLoadWithOverviewMode(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// When offline, cached pages are used even if stale and the network is tried only on a
		// cache miss.
		if (NetworkUtils.isNetworkAvailable(this)) {
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		ws.setJavaScriptEnabled(true);
		// JavaScript, file access and DOM storage are turned on because the pay page runs scripts
		// and calls the fee bridge added at the end of onCreate.
		ws.setAllowFileAccess(true);
		ws.setDomStorageEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.requestFocus();

		MessageUtils.log(TAG, "=================onCreate: ***");
		CPPayData instance = CPPayData.getInstance();
		MessageUtils.log(TAG, "onCreate: " + instance.toString());
		// If building or encoding the JSON fails, this stays null, and string concatenation then
		// adds the literal text null to the URL.
		String dataeyeStr = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("de_app_id", ResourceUtil.getDataEyeAppId(this));
			jsonObject.put("device_type", 0);
			jsonObject.put("de_uid", DCTrackingAgent.getUID(this));
			dataeyeStr = URLEncoder.encode(jsonObject.toString(), "utf-8");
		} catch (Exception e){
			MessageUtils.log(TAG, "Dataeye参数拼接错误");
		}

		// The token is sent only when getNoLogin() returns 0; otherwise it is empty.
		// balanceRecharge is 1 only when the goods name equals the fixed label, else 0. Pay info
		// and goods name are URI-encoded, and the tracking JSON is already URL-encoded above.
		String url = ApiConfig.baseUrl + "/pay/pay.action" + "?appid="
				+ ResourceUtil.getAppId(this) + "&deviceId="
				+ ResourceUtil.getDeviceId(this) + "&token="
				+ (instance.getNoLogin() == 0 ? ResourceUtil.getToken(this) : "")
				+ "&sversion=" + SdkVersion.getVersion() + "&money="
				+ instance.getMoney() + "&object="
				+ Uri.encode(instance.getUserPayInfo())
				+ "&sid=" + instance.getSid()
				+ "&hasAlipay=" + ResourceUtil.getHasAlipay(this) + "&noLogin="
				+ instance.getNoLogin() + "&channelId="
				+ ResourceUtil.getChannelId(this) + "&proName="
				+ Uri.encode(instance.getGoodName()) + "&dataeyeStr="
				+ dataeyeStr
				+ "&balanceRecharge=" + ("手心币充值".equals(instance.getGoodName()) ? 1 : 0)
				+ "&trackData="
				+ TrackingManager.getInstance().getTrackData(this);
		webView.loadUrl(url);


		// If the starting intent carries the alipaywap extra, that URL is loaded right after the
		// pay URL and replaces it as the page shown.
		String url1 = getIntent().getStringExtra("alipaywap");
		if (url1 != null)
			webView.loadUrl(url1);
		// The logged copy hides the token as three asterisks and writes pay info and goods name
		// without encoding, so the log is not the exact URL that was loaded.
		MessageUtils.log(TAG, ApiConfig.baseUrl + "/pay/pay.action" + "?appid="
				+ ResourceUtil.getAppId(this) + "&deviceId="
				+ ResourceUtil.getDeviceId(this) + "&token="
				+ (instance.getNoLogin() == 0 ? "***" : "")
				+ "&sversion=" + SdkVersion.getVersion() + "&money="
				+ instance.getMoney() + "&object="
				+ instance.getUserPayInfo()
				+ "&sid=" + instance.getSid()
				+ "&hasAlipay=" + ResourceUtil.getHasAlipay(this) + "&noLogin="
				+ instance.getNoLogin() + "&channelId="
				+ ResourceUtil.getChannelId(this) + "&proName="
				+ instance.getGoodName() + "&dataeyeStr="
				+ dataeyeStr
				+ "&balanceRecharge=" + ("手心币充值".equals(instance.getGoodName()) ? 1 : 0) + "&trackData="
				+ TrackingManager.getInstance().getTrackData(this));


		webView.setWebChromeClient(new PayWebChromeClient(this));
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		webView.setWebViewClient(new PayWebViewClient(this));

		// The bridge gets a reference to this activity and is exposed to page scripts under the
		// global name fee.
		jsObj = new PayJsBridge(this);
		webView.addJavascriptInterface(jsObj, "fee");
	}

	/**
	 * isWeixinAvilible(判断是否安装微信)
	 *
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Scans every installed package for the one fixed package name and returns false when the
		// list is null or no entry matches.
		PackageManager pm = context.getPackageManager(); // 获取packagemanager
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		boolean b = false;
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				if (packName.equals("com.tencent.mm")) {
					b = true;
					break;
				}
			}
		}
		return b;
	}

	public boolean parseScheme(String url) {
		// True whenever the URL contains that path fragment anywhere, for example in a query
		// string as well as in the path.
		return url.contains("platformapi/startApp");
	}

	@Override
	public void onBackPressed() {
		gamePayInfoCallBack.onFailture(0, "退出支付");
		PayWebPActivity.this.finish();
	}

	@Override
	public void onClick(View v) {
		// With pay state 1, the state is reset to 0, the page closes and PayCancelTask runs on a
		// new thread. Any other state is set to 2. In both cases code 0 is reported to the
		// callback.
		if (v.getId() == ResourceUtil.getResourceId("id_payweb_back", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy())) {
			if (ResourceUtil.getPayState(this) == 1) {
				ResourceUtil.setPayState(this, 0);
				PayWebPActivity.this.finish();
				new Thread(new PayCancelTask(this)).start();
			} else {
				ResourceUtil.setPayState(this, 2);
				PayWebPActivity.this.finish();
			}
			gamePayInfoCallBack.onFailture(0, "取消支付");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		MessageUtils.log(TAG, "============onConfigurationChanged: ");
	}

	public void getGamePayInfo() {

	}

	/**
	 * Must be called before the pay page can be closed, because onBackPressed and onClick call the
	 * stored callback without checking it.
	 */
	public static void setGamePayInfoCallBack(SdkResultCallBack callBack) {
		gamePayInfoCallBack = callBack;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		MessageUtils.log(TAG, "==============onActivityResult: " + resultCode);
		// Request code 1000 hides the back button but keeps its layout space, since INVISIBLE is
		// used instead of GONE.
		if (requestCode == 1000) {
			id_payweb_back.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ResourceUtil.setPayPageActive(this, false);
		if (ResourceUtil.getPayState(this) == 0) {
			ResourceUtil.setPayStateIdle(this, true);
		} else {
			ResourceUtil.setPayStateIdle(this, false);
		}
		MessageUtils.log(TAG, ResourceUtil.getPayState(this) + "==" + "onDestroy: " + ResourceUtil.getPayFlag(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCTrackingAgent.pause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground marks the page active and sets pay mode 1; onDestroy
		// clears the active flag.
		DCTrackingAgent.resume(this);
		ResourceUtil.setPayPageActive(this, true);
		ResourceUtil.setPayMode(this, 1);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
