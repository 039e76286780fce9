/*
 * Hosts the user-centre screen. onCreate inflates the layout from the SdkInit activity's package,
 * wires the header and tab clicks to onClick, and loads the user-centre and help pages with a
 * shared query string; both pages expose this activity as "usercenter". Codes from either page
 * (sendMessage) and from onClick reach PageHandler on the UI thread, which rewrites the header
 * title, the back controls' visibility and usercenterTitle. currentWeb, changed only by showWeb,
 * decides which page is visible and whether code 6 opens HelpActivity. Each chrome client keeps
 * its own progress dialog, placed once from the orientation and screen width.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.common.SystemUtils;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.utils.AppInfoUtils;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * The user centre: a header (back control and title) over two pages, the user-centre page and the
 * help page, switched by two tabs. Both pages report their sub-page code through the "usercenter"
 * interface (sendMessage), and PageHandler sets the header for it. No anonymous classes here:
 * the helpers are the nested classes below, and this activity listens for clicks itself.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    /**
     * Header and tab views are looked up in onCreate and stay null until then, so onClick and
     * PageHandler rely on onCreate having run first.
     */
    ImageView id_setting_iv_back;
    LinearLayout id_setting_ll_back;
    TextView id_setting_title;
    TextView id_setting_tab_usercenter;
    TextView id_setting_tab_help;
    /** The user-centre header text, kept while the help tab shows its own. */
    String usercenterTitle = "用户中心";
    /** The page shown: 0 the user centre, 4 the help page. */
    int currentWeb = 0;
    /**
     * Both pages sit in the layout at once and showWeb only toggles which is visible, so each
     * keeps its loaded state and history across tab switches.
     */
    WebView usercenterWebView;
    WebView helpWebView;
    /**
     * Made while the activity is constructed on the main thread, so the no-argument Handler
     * constructor binds it to that thread's looper and every message, including those sent from
     * the pages' bridge thread, is handled there.
     */
    Handler handler = new PageHandler(this);

    /**
     * Resolves a view id by name in the package of the activity SdkInit holds, not this
     * activity's, so the ids must exist in that package's resources.
     */
    private int id(String name) {
        return ResourceUtil.getResourceId(name, "id", SdkInit.getSdkInitActivtiy().getPackageName(),
                SdkInit.getSdkInitActivtiy());
    }

    /**
     * Shared query for both page URLs and for the reloads in codes 6 and 11; the values are read
     * again on each call, so a reload picks up a changed token.
     */
    private String query() {
        return "?appid=" + AppInfoUtils.getAppId(this) + "&deviceId=" + AppInfoUtils.getDeviceId(this)
                + "&token=" + AppInfoUtils.getToken(this) + "&sversion=" + SystemUtils.getSdkVersion()
                + "&channelId=" + AppInfoUtils.getChannelId(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature request once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is found by name in the SdkInit activity's package, the same way id() finds
        // views.
        setContentView(ResourceUtil.getResourceId("hand_activity_setting", "layout",
                SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_setting_iv_back = findViewById(id("id_setting_iv_back"));
        id_setting_ll_back = findViewById(id("id_setting_ll_back"));
        id_setting_ll_back.setOnClickListener(this);
        id_setting_title = findViewById(id("id_setting_title"));
        id_setting_title.setText(usercenterTitle);
        id_setting_tab_usercenter = findViewById(id("id_setting_tab_usercenter"));
        id_setting_tab_usercenter.setOnClickListener(this);
        id_setting_tab_help = findViewById(id("id_setting_tab_help"));
        id_setting_tab_help.setOnClickListener(this);

        usercenterWebView = findViewById(id("id_setting_wv_usercenter"));
        // JavaScript has to be on for the page to call the "usercenter" interface; the plain
        // WebViewClient makes links load inside this view instead of opening a browser.
        usercenterWebView.getSettings().setJavaScriptEnabled(true);
        usercenterWebView.setWebViewClient(new WebViewClient());
        usercenterWebView.setWebChromeClient(new UsercenterChromeClient(this));
        // Added before loadUrl so the interface is present when the page loads. Both pages
        // register this same object under the same name, so their codes all arrive at one handler.
        usercenterWebView.addJavascriptInterface(this, "usercenter");
        // The URL is ApiConfig.baseUrl, then the path, then query().
        usercenterWebView.loadUrl(ApiConfig.baseUrl + "/user/center.action" + query());

        helpWebView = findViewById(id("id_setting_wv_help"));
        helpWebView.getSettings().setJavaScriptEnabled(true);
        helpWebView.setWebViewClient(new WebViewClient());
        helpWebView.setWebChromeClient(new HelpPageChromeClient(this));
        helpWebView.addJavascriptInterface(this, "usercenter");
        helpWebView.loadUrl(ApiConfig.baseUrl + "/help/help.action" + query());
        // Starts on the user centre with the help page hidden, although both pages have already
        // begun loading.
        showWeb(0);
    }

    /** The pages' "usercenter" interface: the sub-page code goes to the handler (PageHandler). */
    @JavascriptInterface
    public void sendMessage(int code) {
        // Runs on the WebView's JavaScript bridge thread, not the UI thread, so it only queues the
        // code; the views are changed later in PageHandler.
        handler.sendEmptyMessage(code);
    }

    void showWeb(int web) {
        currentWeb = web;
        // Any value but 4 counts as the user centre. GONE frees the hidden page's space so the
        // shown page fills the area.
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
                // Code 9 resets the header the same way it does when the page itself reports 9.
                handler.sendEmptyMessage(9);
            }
        }
        // The help tab shows the help page; 11 reloads it and sets the header to 帮助.
        if (v.getId() == id("id_setting_tab_help")) {
            showWeb(4);
            // The page is shown at once, and code 11 runs later from the queue. usercenterTitle is
            // not touched, so the user-centre header survives a visit to help.
            handler.sendEmptyMessage(11);
        }
        // The user-centre tab brings back its page and the header it last had.
        if (v.getId() == id("id_setting_tab_usercenter")) {
            showWeb(0);
            id_setting_title.setText(usercenterTitle);
            // The back controls show only when the remembered title is a sub-page: after code 1 it
            // is 修改密码, so they become VISIBLE, while after code 9 they stay INVISIBLE.
            int back = "用户中心".equals(usercenterTitle) ? View.INVISIBLE : View.VISIBLE;
            id_setting_iv_back.setVisibility(back);
            id_setting_ll_back.setVisibility(back);
        }
    }

    /**
     * Maps page codes to header states. Codes with no branch, such as 3, 7, 10, any code above 11
     * or any negative code, change nothing. Codes 0, 1, 2, 4, 5, 8 and 9 also store
     * usercenterTitle, which the user-centre tab restores; 6 and 11 do not.
     */
    static class PageHandler extends Handler {
        final SettingActivity activity;

        PageHandler(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The back icon and its container both show; usercenterTitle is kept equal to the header
            // text.
            if (msg.what == 0) {
                this.activity.id_setting_iv_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_ll_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_title.setText("设置昵称");
                this.activity.usercenterTitle = "设置昵称";
            }
            if (msg.what == 1) {
                this.activity.id_setting_iv_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_ll_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_title.setText("修改密码");
                this.activity.usercenterTitle = "修改密码";
            }
            if (msg.what == 2) {
                this.activity.id_setting_iv_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_ll_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_title.setText("账户安全");
                this.activity.usercenterTitle = "账户安全";
            }
            if (msg.what == 4) {
                this.activity.id_setting_iv_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_ll_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_title.setText("绑定手机");
                this.activity.usercenterTitle = "绑定手机";
            }
            if (msg.what == 5) {
                this.activity.id_setting_iv_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_ll_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_title.setText("绑定邮箱");
                this.activity.usercenterTitle = "绑定邮箱";
            }
            if (msg.what == 6) {
                // Acts only while the help page is shown; from the user-centre page, code 6 is
                // dropped.
                if (this.activity.currentWeb == 4) {
                    this.activity.id_setting_iv_back.setVisibility(View.INVISIBLE);
                    this.activity.id_setting_ll_back.setVisibility(View.INVISIBLE);
                    // The help page reloads with the activity's query: appid, deviceId, token, sversion,
                    // channelId.
                    this.activity.helpWebView.loadUrl(ApiConfig.baseUrl + "/help/help.action" + this.activity.query());
                    // Opens the password-recovery flow in HelpActivity, marked as coming from
                    // settings, with the help page reloaded behind it.
                    Intent intent = new Intent(this.activity, HelpActivity.class);
                    intent.putExtra("intent", "forgetpassword");
                    intent.putExtra("from", "setting");
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
            if (msg.what == 8) {
                this.activity.id_setting_iv_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_ll_back.setVisibility(View.VISIBLE);
                this.activity.id_setting_title.setText("验证身份");
                this.activity.usercenterTitle = "验证身份";
            }
            // 9 returns to the top page. INVISIBLE hides the back controls but keeps their layout
            // space.
            if (msg.what == 9) {
                this.activity.id_setting_title.setText("用户中心");
                this.activity.id_setting_iv_back.setVisibility(View.INVISIBLE);
                this.activity.id_setting_ll_back.setVisibility(View.INVISIBLE);
                this.activity.usercenterTitle = "用户中心";
            }
            // Reloads on every help-tab click, so help always starts from its first page. The back
            // controls hide because the back click only steps through the user-centre page.
            if (msg.what == 11) {
                this.activity.helpWebView.loadUrl(ApiConfig.baseUrl + "/help/help.action" + this.activity.query());
                this.activity.id_setting_title.setText("帮助");
                this.activity.id_setting_iv_back.setVisibility(View.INVISIBLE);
                this.activity.id_setting_ll_back.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Progress for the user-centre page, logged on each callback. The dialog is made once per
     * client and then reused: each callback shows it again, so a later load in the same page
     * brings it back until that load reaches 100.
     */
    static class UsercenterChromeClient extends WebChromeClient {
        ProgressDialog progressDialog;
        final SettingActivity activity;

        UsercenterChromeClient(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MessageUtils.log("用户中心", "onProgressChanged: " + newProgress);
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
                Window mywindow = this.progressDialog.getWindow();
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                // In portrait the dialog shifts right by width/15 (1080 gives 72). Otherwise it
                // shifts left by width/6 (1920 gives -320).
                if (AppInfoUtils.getOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT) {
                    // The x offset applies to the dialog window only once, at creation; turning
                    // the screen later does not move an existing dialog.
                    wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
                } else {
                    wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
                }
                mywindow.setAttributes(wl);
            }
            this.progressDialog.show();
            // The message is the bare percentage, so 42 shows as "42". At 100 the dialog is
            // dismissed right after being shown.
            this.progressDialog.setMessage(String.valueOf(newProgress));
            if (newProgress == 100) {
                this.progressDialog.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is not used; the header text comes only from the codes PageHandler
            // receives.
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Same progress dialog and placement as UsercenterChromeClient, without the log line.
     */
    static class ProgressChromeClient4 extends WebChromeClient {
        ProgressDialog progressDialog;
        final SettingActivity activity;

        ProgressChromeClient4(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
                Window mywindow = this.progressDialog.getWindow();
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                // In portrait, x = width/15 (1080 gives 72). Otherwise x = -width/6 (1920
                // gives -320), with Java division truncating toward zero.
                if (AppInfoUtils.getOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT) {
                    wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
                } else {
                    wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
                }
                mywindow.setAttributes(wl);
            }
            this.progressDialog.show();
            this.progressDialog.setMessage(String.valueOf(newProgress));
            if (newProgress == 100) {
                this.progressDialog.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Same progress dialog and placement as UsercenterChromeClient, without the log line.
     */
    static class ProgressChromeClient6 extends WebChromeClient {
        ProgressDialog progressDialog;
        final SettingActivity activity;

        ProgressChromeClient6(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
                Window mywindow = this.progressDialog.getWindow();
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                // The horizontal shift is width/15 in portrait (1080 gives 72), else
                // -width/6 (1920 gives -320).
                if (AppInfoUtils.getOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT) {
                    wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
                } else {
                    wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
                }
                mywindow.setAttributes(wl);
            }
            this.progressDialog.show();
            this.progressDialog.setMessage(String.valueOf(newProgress));
            if (newProgress == 100) {
                this.progressDialog.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Same progress dialog and placement as UsercenterChromeClient, without the log line.
     */
    static class ProgressChromeClient8 extends WebChromeClient {
        ProgressDialog progressDialog;
        final SettingActivity activity;

        ProgressChromeClient8(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
                Window mywindow = this.progressDialog.getWindow();
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                // In portrait, x = width/15, so 1080 gives 72. Otherwise x = -width/6, so 1920
                // gives -320.
                if (AppInfoUtils.getOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT) {
                    wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
                } else {
                    wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
                }
                mywindow.setAttributes(wl);
            }
            this.progressDialog.show();
            this.progressDialog.setMessage(String.valueOf(newProgress));
            if (newProgress == 100) {
                this.progressDialog.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Attached to the help page in onCreate. It keeps its own dialog, separate from the
     * user-centre one, placed the same way but without logging.
     */
    static class HelpPageChromeClient extends WebChromeClient {
        ProgressDialog progressDialog;
        final SettingActivity activity;

        HelpPageChromeClient(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
                Window mywindow = this.progressDialog.getWindow();
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                // The offset comes from screen width. In portrait, 1080/15 = 72; otherwise
                // -1920/6 = -320, truncated toward zero.
                if (AppInfoUtils.getOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT) {
                    wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
                } else {
                    wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
                }
                mywindow.setAttributes(wl);
            }
            this.progressDialog.show();
            this.progressDialog.setMessage(String.valueOf(newProgress));
            if (newProgress == 100) {
                this.progressDialog.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Same progress dialog and placement as UsercenterChromeClient, without the log line.
     */
    static class ProgressChromeClient12 extends WebChromeClient {
        ProgressDialog progressDialog;
        final SettingActivity activity;

        ProgressChromeClient12(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
                Window mywindow = this.progressDialog.getWindow();
                WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                // The x offset is width/15 in portrait (1080 gives 72), else -width/6 (1920
                // gives -320).
                if (AppInfoUtils.getOrientation(this.activity) == Configuration.ORIENTATION_PORTRAIT) {
                    wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
                } else {
                    wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
                }
                mywindow.setAttributes(wl);
            }
            this.progressDialog.show();
            this.progressDialog.setMessage(String.valueOf(newProgress));
            if (newProgress == 100) {
                this.progressDialog.dismiss();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
