package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.common.SystemUtils;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.utils.AppInfoUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;

/**
 * The user centre: a header (back control and title) over two pages, the user-centre page and the
 * help page, switched by two tabs. Both pages report their sub-page code through the "usercenter"
 * interface (sendMessage), and SettingActivity$1 sets the header for it. No anonymous classes here:
 * the helpers are the SettingActivity$N files, and this activity listens for clicks itself.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    ImageView id_setting_iv_back;
    LinearLayout id_setting_ll_back;
    TextView id_setting_title;
    TextView id_setting_tab_usercenter;
    TextView id_setting_tab_help;
    /** The user-centre header text, kept while the help tab shows its own. */
    String usercenterTitle = "用户中心";
    /** The page shown: 0 the user centre, 4 the help page. */
    int currentWeb = 0;
    WebView usercenterWebView;
    WebView helpWebView;
    Handler handler = new SettingActivity$1(this);

    private int id(String name) {
        return ResourceUtil.getResourceId(name, "id", SdkInit.getSdkInitActivtiy().getPackageName(),
                SdkInit.getSdkInitActivtiy());
    }

    private String query() {
        return "?appid=" + AppInfoUtils.getAppId(this) + "&deviceId=" + AppInfoUtils.getDeviceId(this)
                + "&token=" + AppInfoUtils.getToken(this) + "&sversion=" + SystemUtils.getSdkVersion()
                + "&channelId=" + AppInfoUtils.getChannelId(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getResourceId("hand_activity_setting", "layout",
                SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_back = (ImageView) findViewById(id("id_setting_iv_back"));
        id_setting_ll_back = (LinearLayout) findViewById(id("id_setting_ll_back"));
        id_setting_ll_back.setOnClickListener(this);
        id_setting_title = (TextView) findViewById(id("id_setting_title"));
        id_setting_title.setText(usercenterTitle);
        id_setting_tab_usercenter = (TextView) findViewById(id("id_setting_tab_usercenter"));
        id_setting_tab_usercenter.setOnClickListener(this);
        id_setting_tab_help = (TextView) findViewById(id("id_setting_tab_help"));
        id_setting_tab_help.setOnClickListener(this);

        usercenterWebView = (WebView) findViewById(id("id_setting_wv_usercenter"));
        usercenterWebView.getSettings().setJavaScriptEnabled(true);
        usercenterWebView.setWebViewClient(new WebViewClient());
        usercenterWebView.setWebChromeClient(new SettingActivity$2(this));
        usercenterWebView.addJavascriptInterface(this, "usercenter");
        usercenterWebView.loadUrl(ApiConfig.baseUrl + "/user/center.action" + query());

        helpWebView = (WebView) findViewById(id("id_setting_wv_help"));
        helpWebView.getSettings().setJavaScriptEnabled(true);
        helpWebView.setWebViewClient(new WebViewClient());
        helpWebView.setWebChromeClient(new SettingActivity$10(this));
        helpWebView.addJavascriptInterface(this, "usercenter");
        helpWebView.loadUrl(ApiConfig.baseUrl + "/help/help.action" + query());
        showWeb(0);
    }

    /** The pages' "usercenter" interface: the sub-page code goes to the handler (SettingActivity$1). */
    @JavascriptInterface
    public void sendMessage(int code) {
        handler.sendEmptyMessage(code);
    }

    void showWeb(int web) {
        currentWeb = web;
        usercenterWebView.setVisibility(web == 4 ? View.GONE : View.VISIBLE);
        helpWebView.setVisibility(web == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The back control steps back in the user-centre page, or at its top sends 9 (user centre).
        if (v.getId() == id("id_setting_ll_back")) {
            if (usercenterWebView.canGoBack()) {
                usercenterWebView.goBack();
            } else {
                handler.sendEmptyMessage(9);
            }
        }
        // The help tab shows the help page; 11 reloads it and sets the header to 帮助.
        if (v.getId() == id("id_setting_tab_help")) {
            showWeb(4);
            handler.sendEmptyMessage(11);
        }
        // The user-centre tab brings back its page and the header it last had.
        if (v.getId() == id("id_setting_tab_usercenter")) {
            showWeb(0);
            id_setting_title.setText(usercenterTitle);
            int back = "用户中心".equals(usercenterTitle) ? View.INVISIBLE : View.VISIBLE;
            id_setting_iv_back.setVisibility(back);
            id_setting_ll_back.setVisibility(back);
        }
    }
}
