/*
 * Walks the SDK's own screens as a player would, starting each through the entry point the code
 * uses (gameLogin, gamePay, links between screens, or a direct intent) and talking to a
 * StandInServer whose accounts map plays the backend. Before every test ApiConfig.baseUrl is
 * pointed at that server, and the Heard callback collects the code, message and bundle the SDK
 * reports back. Screens are taken from Robolectric's queue of started activities and rebuilt from
 * the exact intent, so extras and navigation order are checked along the way. Web screens are
 * driven by calling their JavaScript interfaces and WebView clients directly.
 */
package com.meltavio.sdk.library.dengluzhuce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.dengluzhuce.activity.*;
import com.meltavio.sdk.library.utils.ResourceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import testsupport.Heard;
import testsupport.Waits;

/** The own SDK's screens, each opened through the path the code gives it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    StandInServer server;
    Activity host;
    SdkInit sdk;
    /**
     * Collects what the SDK reports to the game; tests compare code and msg, read bundle, or
     * assert bundle is still null to prove no result arrived.
     */
    Heard cb = new Heard();

    /** Records every URL a WebView is asked to load. */
    @Implements(WebView.class)
    public static class UrlsWebView extends ShadowWebView {
        /**
         * Static, so it outlives any single WebView and test, and tests clear it before use;
         * keeping every URL matters because getLastLoadedUrl only shows the latest load.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, a new host activity and a new SdkInit bound to that host.
        server = StandInServer.start();
        ApiConfig.baseUrl = server.url();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SdkInit(host);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T v(Activity a, String name) {
        return (T) a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    static String text(Activity a, String name) {
        return ((TextView) v(a, name)).getText().toString();
    }

    /**
     * Sets text without idling the looper; only click runs posted work.
     */
    static void type(Activity a, String name, String value) {
        ((EditText) v(a, name)).setText(value);
    }

    /**
     * Idling after performClick lets work posted to the main thread run before the caller asserts;
     * a test that needs the state mid-request calls performClick directly instead.
     */
    static void click(Activity a, String name) {
        v(a, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app just started, checked and created from its intent. */
    <T extends Activity> T open(Class<T> type) {
        // Each call pops one entry from the application's queue; with nothing started the intent
        // is null and getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Calls a page interface's method as the page's script would (only @JavascriptInterface ones). */
    static void page(WebView wv, String iface, String method, Object arg) throws Exception {
        // Every public method with that name is invoked, overloads included, and each must carry
        // @JavascriptInterface; a null arg means a call with no arguments, so arg must fit every
        // same-named method.
        Object js = shadowOf(wv).getJavascriptInterface(iface);
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
                m.setAccessible(true);
                m.invoke(js, arg == null ? new Object[0] : new Object[]{arg});
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Expected query suffix compared as an exact string, so parameter order matters: with device
     * id d it reads ?appid=1001&deviceId=d&token=tok1&sversion=<version>&channelId=13.
     */
    String query() {
        return "?appid=1001&deviceId=" + ResourceUtil.getDeviceId(host) + "&token=tok1&sversion="
                + SdkVersion.getVersion() + "&channelId=13";
    }

    @Test
    public void accountLogsInThroughServer() throws Exception {
        // accounts maps each user name to the password the server accepts.
        server.accounts.put("player01", "secret1");
        sdk.gameLogin(host, 0, cb);
        LoginActivity login = open(LoginActivity.class);
        type(login, "id_login_etName", "player01");
        type(login, "id_login_etPassword", "secret1");
        click(login, "btn_login");
        Waits.until(() -> cb.bundle != null);

        // A successful login reports type 2 with the server's JSON as result, and the token it
        // returned is stored for later pages.
        assertEquals(2, cb.bundle.getInt("type"));
        JSONObject data = new JSONObject(cb.bundle.getString("result")).getJSONObject("data");
        assertEquals("player01", data.getString("username"));
        assertEquals(data.getString("token"), ResourceUtil.getToken(host));
        assertEquals("1001", server.last("/api/login").fields.get("appid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesBadInputWrongPasswordAndNoServer() throws Exception {
        server.accounts.put("player01", "secret1");
        sdk.gameLogin(host, 0, cb);
        LoginActivity login = open(LoginActivity.class);
        // "abc" fails both the name and the password format checks locally, so no request reaches
        // the server.
        type(login, "id_login_etName", "abc");
        type(login, "id_login_etPassword", "secret1");
        click(login, "btn_login");
        assertEquals("请重新检查用户名格式", toast());
        type(login, "id_login_etName", "player01");
        type(login, "id_login_etPassword", "abc");
        click(login, "btn_login");
        assertEquals("请重新检查密码格式", toast());
        assertTrue(server.requests.isEmpty());

        type(login, "id_login_etPassword", "wrong12");
        // No idle here, so the button is seen disabled while the request is still out; both
        // buttons are enabled again once the server's error toast appears.
        v(login, "btn_login").performClick();
        assertFalse(v(login, "btn_login").isEnabled());
        Waits.until(() -> "wrong password".equals(toast()));
        assertTrue(v(login, "btn_login").isEnabled());
        assertTrue(v(login, "id_login_register_go").isEnabled());

        // Starting and stopping a server yields a URL with nothing listening, which produces the
        // network-error toast and no result.
        StandInServer gone = StandInServer.start();
        ApiConfig.baseUrl = gone.url();
        gone.stop();
        click(login, "btn_login");
        Waits.until(() -> "当前网络环境不佳，请检查后重试～".equals(toast()));
        assertNull(cb.bundle);
    }

    @Test
    public void loginHistoryEyesLinksAndBack() throws Exception {
        ResourceUtil.saveUserNameHistory(host, Collections.singleton("player01"));
        sdk.gameLogin(host, 0, cb);
        LoginActivity login = open(LoginActivity.class);

        // The history saved before gameLogin feeds the drop-down; picking row 0 fills the name
        // field and closes the popup.
        click(login, "id_login_iv_indicator_down");
        assertEquals(View.VISIBLE, v(login, "id_login_iv_indicator_up").getVisibility());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        assertEquals("player01", text(login, "id_login_etName"));
        assertFalse(pop.isShowing());

        type(login, "id_login_etPassword", "secret1");
        // The eye icons switch the password field between the two input types and swap which icon
        // is visible.
        assertEquals(129, ((EditText) v(login, "id_login_etPassword")).getInputType());
        click(login, "id_login_iv_psw_open");
        assertEquals(144, ((EditText) v(login, "id_login_etPassword")).getInputType());
        assertEquals(View.VISIBLE, v(login, "id_login_iv_psw_close").getVisibility());
        click(login, "id_login_iv_psw_close");
        assertEquals(129, ((EditText) v(login, "id_login_etPassword")).getInputType());

        // Each link starts one screen; the help link and the forgot-password link both open
        // HelpActivity, told apart by the intent extra.
        click(login, "id_login_register_go");
        open(RegisterActivity.class);
        click(login, "id_login_iv_help");
        assertEquals("help", open(HelpActivity.class).getIntent().getStringExtra("intent"));
        click(login, "id_login_forgetPassword");
        HelpActivity forget = open(HelpActivity.class);
        assertEquals("forgetpassword", forget.getIntent().getStringExtra("intent"));
        assertEquals("login", forget.getIntent().getStringExtra("from"));

        // Leaving the login screen reports code 0 with its message rather than a bundle.
        login.onBackPressed();
        assertEquals("0 退出登录页", cb.code + " " + cb.msg);
    }

    @Test
    public void registersNewAccountForNextLogin() throws Exception {
        sdk.gameLogin(host, 0, cb);
        click(open(LoginActivity.class), "id_login_register_go");
        RegisterActivity reg = open(RegisterActivity.class);
        type(reg, "id_register_etName", "newbie01");
        type(reg, "id_register_etPassword", "secret1");
        type(reg, "id_register_etPasswordAgain", "secret1");
        click(reg, "btn_register");
        Waits.until(() -> cb.bundle != null);

        // Registering stores the account on the server, reports type 2 like a login, and leaves
        // name and password filled in for the next gameLogin.
        assertEquals("secret1", server.accounts.get("newbie01"));
        assertEquals(2, cb.bundle.getInt("type"));
        assertTrue(reg.isFinishing());
        sdk.gameLogin(host, 0, cb);
        LoginActivity login = open(LoginActivity.class);
        assertEquals("newbie01", text(login, "id_login_etName"));
        assertEquals("secret1", text(login, "id_login_etPassword"));
    }

    @Test
    public void registerRefusesBadInputAndTakenName() throws Exception {
        server.accounts.put("taken001", "secret1");
        sdk.gameLogin(host, 0, cb);
        click(open(LoginActivity.class), "id_login_register_go");
        RegisterActivity reg = open(RegisterActivity.class);
        // Checks run in a fixed order: name format, password format, then the two passwords
        // matching; none of them sends a request.
        type(reg, "id_register_etName", "abc");
        click(reg, "btn_register");
        assertEquals("请重新检查用户名格式", toast());
        type(reg, "id_register_etName", "taken001");
        type(reg, "id_register_etPassword", "abc");
        click(reg, "btn_register");
        assertEquals("请重新检查密码格式", toast());
        type(reg, "id_register_etPassword", "secret1");
        type(reg, "id_register_etPasswordAgain", "secret2");
        click(reg, "btn_register");
        assertEquals("两次输入的密码不一致", toast());
        assertTrue(server.requests.isEmpty());

        // Only valid input sends the request, and the server's own message for an existing name
        // becomes the toast.
        type(reg, "id_register_etPasswordAgain", "secret1");
        click(reg, "btn_register");
        Waits.until(() -> "name taken".equals(toast()));
        assertNull(cb.bundle);
        // Back from registration returns to the login screen.
        reg.onBackPressed();
        open(LoginActivity.class);
    }

    /**
     * Builds HelpActivity straight from an intent carrying the same extras LoginActivity sends,
     * skipping the login flow.
     */
    HelpActivity help(String intentType) {
        Intent intent = new Intent(host, HelpActivity.class).putExtra("intent", intentType).putExtra("from", "login");
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    @Test
    public void helpPagesLoadAndClose() throws Exception {
        // With a token stored, the help page URL ends with the full query; the agreement page has
        // no query and the forgot-password page drops only the token part.
        ResourceUtil.setToken(host, "tok1");
        assertEquals(server.url() + "/help/help.action" + query(),
                shadowOf((WebView) v(help("help"), "id_help_wv")).getLastLoadedUrl());
        assertEquals(server.url() + "/help/agreement.action",
                shadowOf((WebView) v(help("serviceItem"), "id_help_wv")).getLastLoadedUrl());
        HelpActivity forget = help("forgetpassword");
        WebView wv = v(forget, "id_help_wv");
        assertEquals(server.url() + "/account/forgetPassword.action" + query().replace("&token=tok1", ""),
                shadowOf(wv).getLastLoadedUrl());

        // Back goes back inside the page while the WebView can, and finishes the screen only when
        // it cannot.
        shadowOf(wv).setCanGoBack(true);
        forget.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(forget.isFinishing());
        shadowOf(wv).setCanGoBack(false);
        forget.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(forget.isFinishing());

        HelpActivity fromLogin = help("help");
        // Clearing the queue makes sure the LoginActivity checked below was started by the page
        // message and not by an earlier screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page(v(fromLogin, "id_help_wv"), "usercenter", "sendMessage", 0);
        assertTrue(fromLogin.isFinishing());
        open(LoginActivity.class);
    }

    PayWebPActivity pay(int noLogin) {
        // The product name and object hold spaces, & and = so the test can see each one encoded
        // inside the URL.
        sdk.gamePay(host, "金币 & 银币", 6.0, "obj 1&x=2", "s1", "server1", noLogin, cb);
        return open(PayWebPActivity.class);
    }

    @Test
    @Config(shadows = UrlsWebView.class)
    public void webPayCarriesOrderAndReportsPageResult() throws Exception {
        ResourceUtil.setToken(host, "tok1");
        UrlsWebView.urls.clear();
        PayWebPActivity paying = pay(0);
        // The first recorded URL is the pay page; the object "obj 1&x=2" must appear as
        // obj%201%26x%3D2, with %20 for the space and & and = escaped so they cannot split
        // parameters.
        String url = UrlsWebView.urls.get(0);
        assertTrue(url, url.startsWith(server.url() + "/pay/pay.action?appid=1001&"));
        assertTrue(url, url.contains("&token=tok1&") && url.contains("&noLogin=0&"));
        assertTrue(url, url.contains("&money=6.0&object=obj%201%26x%3D2&sid=s1&"));
        assertTrue(url, url.contains("&proName=%E9%87%91%E5%B8%81%20%26%20%E9%93%B6%E5%B8%81&"));
        UrlsWebView.urls.clear();
        // With noLogin 1 the token parameter is sent empty even though a token is stored.
        pay(1);
        assertTrue(UrlsWebView.urls.get(0).contains("&token=&"));

        WebView wv = v(paying, "id_payweb_wv_pay");
        // The page reports results through the fee interface: a failure reaches the callback as
        // code 0 with the page's text, payStart sets pay state 1, and success returns the order
        // id, resets the state to 0 and closes the screen.
        page(wv, "fee", "payFailure", "payment failed");
        assertEquals("0 payment failed", cb.code + " " + cb.msg);
        page(wv, "fee", "payStart", null);
        assertEquals(1, ResourceUtil.getPayState(host));
        page(wv, "fee", "paySuccess", "P123");
        assertEquals("P123", cb.bundle.getString("order"));
        assertEquals(0, ResourceUtil.getPayState(host));
        assertTrue(paying.isFinishing());
    }

    @Test
    public void webPayCancelBackAndAppLinks() throws Exception {
        ResourceUtil.setToken(host, "tok1");
        PayWebPActivity paying = pay(0);
        page(v(paying, "id_payweb_wv_pay"), "fee", "payStart", null);
        // After payStart the back button counts as a cancel: the callback gets the cancel message
        // and the screen closes, while the cancel request with the order's object and token
        // reaches the server on another thread, hence the wait.
        click(paying, "id_payweb_back");
        assertEquals("0 取消支付", cb.code + " " + cb.msg);
        assertTrue(paying.isFinishing());
        Waits.until(() -> server.last("/api/pay/cancel") != null);
        assertEquals("obj 1&x=2", server.last("/api/pay/cancel").fields.get("object"));
        assertEquals("tok1", server.last("/api/pay/cancel").fields.get("token"));

        PayWebPActivity p = pay(0);
        WebView wv = v(p, "id_payweb_wv_pay");
        // The first custom scheme is handed on as a started activity with the same URL.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "alipays://platformapi/startApp?id=1");
        Intent alipay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("alipays://platformapi/startApp?id=1", alipay.getDataString());
        // The second scheme is refused with a toast and no activity until the package installed
        // below is present; after that its URL is started too.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://wap/pay?id=1");
        assertEquals("请先安装微信", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(wx);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://wap/pay?id=1");
        assertEquals("weixin://wap/pay?id=1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Back from the pay screen reports code 0 with its own message.
        p.onBackPressed();
        assertEquals("0 退出支付", cb.code + " " + cb.msg);
    }

    @Test
    public void userCentreTitlesAndProgress() throws Exception {
        ResourceUtil.setToken(host, "tok1");
        // SettingActivity is created directly, and its user-centre and help WebViews both load
        // with the full query.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        WebView centre = v(s, "id_setting_wv_usercenter");
        assertEquals(server.url() + "/user/center.action" + query(), shadowOf(centre).getLastLoadedUrl());
        assertEquals(server.url() + "/help/help.action" + query(),
                shadowOf((WebView) v(s, "id_setting_wv_help")).getLastLoadedUrl());
        assertEquals("用户中心", text(s, "id_setting_title"));

        // Index i is the code sent to sendMessage and the title it must show; null entries (codes
        // 3, 6 and 7) are skipped, and code 6 is checked separately below.
        String[] titles = {"设置昵称", "修改密码", "账户安全", null, "绑定手机", "绑定邮箱", null, null, "验证身份"};
        for (int code = 0; code < titles.length; code++) {
            if (titles[code] == null) continue;
            page(centre, "usercenter", "sendMessage", code);
            assertEquals(titles[code], text(s, "id_setting_title"));
            assertEquals(View.VISIBLE, v(s, "id_setting_ll_back").getVisibility());
        }
        // The back row restores the user-centre title and is hidden again as INVISIBLE, not GONE.
        click(s, "id_setting_ll_back");
        assertEquals("用户中心", text(s, "id_setting_title"));
        assertEquals(View.INVISIBLE, v(s, "id_setting_ll_back").getVisibility());

        // Code 6 starts nothing while the user-centre tab is shown; after switching to the help
        // tab the same message, still sent through the user-centre WebView, opens HelpActivity
        // with from=setting.
        page(centre, "usercenter", "sendMessage", 6);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(s, "id_setting_tab_help");
        assertEquals("帮助", text(s, "id_setting_title"));
        page(centre, "usercenter", "sendMessage", 6);
        assertEquals("setting", open(HelpActivity.class).getIntent().getStringExtra("from"));

        // Progress below 100 shows a dialog with the percent as text, and 100 dismisses it.
        shadowOf(centre).getWebChromeClient().onProgressChanged(centre, 50);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView percent = d.findViewById(s.getResources().getIdentifier("id_dialog_progress_tv", "id", s.getPackageName()));
        assertEquals("50%", percent.getText().toString());
        shadowOf(centre).getWebChromeClient().onProgressChanged(centre, 100);
        assertFalse(d.isShowing());
    }

    @Test
    public void blankScreenFinishesInForeground() throws Exception {
        // The blank screen adds exactly one view to the content frame, reports the app as in the
        // foreground, and finishes by itself later, hence the wait.
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) blank.findViewById(android.R.id.content)).getChildCount());
        assertTrue(blank.isAppOnForeground());
        Waits.until(blank::isFinishing);
    }
}
