/*
 * Tests the full-screen LoginView dialog that InGameSdk.gameLogin opens, page by page, against a
 * StandInServer. Every page and control is found by resource name built from the
 * "id_loginview_page_" prefix. shownPage asserts that exactly one of the six pages is visible at a
 * time. Input checks run before any request, which the tests confirm by finding no request on the
 * server. Requests report through the Heard callback, and awaitBundle and awaitFailure also
 * require the progress dialog to be gone.
 */
package com.meltavio.sdk.library.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.ingame.InGameSdk;
import com.meltavio.sdk.library.request.AccountInfo;
import com.meltavio.sdk.library.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Heard;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {
    private static final String P = "id_loginview_page_";
    /**
     * Names of the six page containers. shownPage relies on this list holding every page, so a new
     * page must be added here.
     */
    private static final String[] PAGES = {"gamelogin", "gameregister", "gameregister_yijianzhuce",
            "game_reset_psw", "game_kefu", "game_phone_register"};
    private StandInServer server;
    private Activity activity;
    private final Heard cb = new Heard();
    private LoginView view;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.appSecrets.put("g1", "k1");
        ApiConfig.baseUrl = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginView.getInstance().dialog = null; // the singleton outlives each test's activity
        InGameSdk sdk = new InGameSdk(activity, "g1", "k1", new Heard());
        // Opens the dialog on the login page; the tests then use the LoginView singleton directly.
        sdk.gameLogin(activity, 0, cb);
        view = LoginView.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View find(String name) {
        return view.dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private void click(String name) {
        find(P + name).performClick();
    }

    private void type(String name, String text) {
        ((EditText) find(P + name)).setText(text);
    }

    private String text(String name) {
        return ((EditText) find(P + name)).getText().toString();
    }

    private String shownPage() {
        List<String> shown = new ArrayList<>();
        for (String page : PAGES) {
            if (find(P + page).getVisibility() == View.VISIBLE) shown.add(page);
        }
        // The message lists every visible page, so a failure shows which pages overlapped.
        assertEquals(shown.toString(), 1, shown.size());
        return shown.get(0);
    }

    private Bundle awaitBundle() throws Exception {
        Waits.until(cb::done);
        // A success must leave no failure message and must close the progress dialog.
        assertNull(cb.msg);
        assertFalse(view.progressDialog.isShowing());
        return cb.bundle;
    }

    private String awaitFailure() throws Exception {
        Waits.until(cb::done);
        assertNull(cb.bundle);
        assertFalse(view.progressDialog.isShowing());
        return cb.msg;
    }

    @Test
    public void opensFullScreenOnLoginPageAndEachLinkShowsItsPage() {
        assertTrue(view.dialog.isShowing());
        // The window width must equal the display width, which shows the dialog is full-screen.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, view.dialog.getWindow().getAttributes().width);
        assertEquals("gamelogin", shownPage());
        // All four login method controls are visible here, so the switches that InGameSdkTest
        // turns off are on in this setup.
        for (String control : new String[]{"wechatLogin_top", "wechatLogin_bottom", "yijianzhuce_top", "yijianzhuce_bottom"}) {
            assertEquals(View.VISIBLE, find("id_layout_login_method_control_" + control).getVisibility());
        }
        click("gamelogin_tv_go_account_register");
        assertEquals("gameregister", shownPage());
        click("gameregister_tv_go_phoneregister");
        assertEquals("game_phone_register", shownPage());
        click("game_phone_register_iv_back");
        assertEquals("gameregister", shownPage());
        click("gameregister_iv_back");
        assertEquals("gamelogin", shownPage());
        click("gamelogin_tv_go_find_psw");
        assertEquals("game_reset_psw", shownPage());
        click("game_reset_psw_iv_back");
        assertEquals("gamelogin", shownPage());
        click("gamelogin_iv_lianxikefu");
        assertEquals("game_kefu", shownPage());
        click("game_kefu_iv_back");
        assertEquals("gamelogin", shownPage());
        click("gamelogin_iv_dismiss");
        assertFalse(view.dialog.isShowing());
    }

    @Test
    public void accountLogin() throws Exception {
        server.accounts.put("alice", "secret1");
        click("gamelogin_iv_jiruyouxi");
        // Input checks run in order, first the account and then the password, each with its own
        // toast and no request sent.
        assertEquals("账号不能为空哦", ShadowToast.getTextOfLatestToast());
        type("gamelogin_et_account", "alice");
        click("gamelogin_iv_jiruyouxi");
        assertEquals("密码不能为空哦", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/api/login/normalLogin"));

        type("gamelogin_et_psw", "secret1");
        click("gamelogin_iv_jiruyouxi");
        Bundle login = awaitBundle();
        assertEquals("alice", login.getString("userName"));
        // The server maps each token it issues to a user, so this proves the token in the bundle
        // is the one issued for alice.
        assertEquals("alice", server.tokens.get(login.getString("token")));
        assertFalse(login.getString("accountId").isEmpty());
        assertFalse(login.getString("platformId").isEmpty());
        assertFalse(view.dialog.isShowing());
        assertEquals(login.getString("token"), ResourceUtil.getToken(activity));

        cb.reset();
        // Only the password changes, so this retries as alice with a wrong password and expects
        // the login-error message.
        type("gamelogin_et_psw", "wrong1");
        click("gamelogin_iv_jiruyouxi");
        assertEquals("登录请求出错了", awaitFailure());

        cb.reset();
        // With the base URL moved to a port with no listener, the failure message changes to the
        // network one, which tells connection failures apart from server refusals.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        click("gamelogin_iv_jiruyouxi");
        assertEquals("网络不佳，请稍后再试", awaitFailure());
    }

    @Test
    public void registerOnRegisterAndPhonePages() throws Exception {
        click("gamelogin_tv_go_account_register");
        click("gameregister_iv_jinruyouxi");
        assertEquals("账号名不能为空哦", ShadowToast.getTextOfLatestToast());
        type("gameregister_et_account", "bob");
        click("gameregister_iv_jinruyouxi");
        assertEquals("密码不能为空哦", ShadowToast.getTextOfLatestToast());
        type("gameregister_et_psw", "pw1");
        type("gameregister_et_psw_again", "pw2");
        click("gameregister_iv_jinruyouxi");
        // The two password fields are compared before any request, so a mismatch never reaches the
        // server.
        assertEquals("前后两次密码不一致呢", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/api/login/register"));

        type("gameregister_et_psw_again", "pw1");
        click("gameregister_iv_jinruyouxi");
        assertEquals("bob", awaitBundle().getString("userName"));
        assertFalse(view.dialog.isShowing());
        assertEquals("pw1", server.accounts.get("bob"));

        cb.reset();
        // Sends the same account again, which the server now rejects as a duplicate.
        click("gameregister_iv_jinruyouxi");
        assertEquals("用户名已经存在哦", awaitFailure());

        cb.reset();
        click("gameregister_tv_go_phoneregister");
        type("game_phone_register_et_account", "carol");
        type("game_phone_register_et_psw", "pw3");
        type("game_phone_register_et_psw_again", "pw4");
        // The phone register page keeps its own fields and its own mismatch check, separate from
        // the account register page.
        click("game_phone_register_iv_jinruyouxi");
        assertEquals("前后两次密码不一致呢", ShadowToast.getTextOfLatestToast());
        type("game_phone_register_et_psw_again", "pw3");
        click("game_phone_register_iv_jinruyouxi");
        assertEquals("carol", awaitBundle().getString("userName"));
        assertEquals("pw3", server.accounts.get("carol"));
    }

    @Test
    public void quickRegisterShowsTheAccountTheServerMadeAndEntersAsIt() throws Exception {
        // A static name left over from an earlier test is cleared so that the page fills from the
        // server's answer.
        AccountInfo.userName = null;
        click("gamelogin_iv_yijianzhuce");
        assertEquals("gameregister_yijianzhuce", shownPage());
        // The account and password fields are filled asynchronously once the server has made the
        // account.
        Waits.until(() -> !text("gameregister_yijianzhuce_et_account").isEmpty());
        String name = text("gameregister_yijianzhuce_et_account");
        // The server stores each made account's password under its name, so this checks the page
        // shows the matching pair.
        assertEquals(server.accounts.get(name), text("gameregister_yijianzhuce_et_psw"));
        assertFalse(view.progressDialog.isShowing());
        click("gameregister_yijianzhuce_iv_jinruyouxi");
        assertEquals(name, awaitBundle().getString("userName"));
        // Entering logs in as the made account, and the stored token maps back to that name.
        assertEquals(name, server.tokens.get(ResourceUtil.getToken(activity)));
        click("gameregister_yijianzhuce_iv_back");
        assertEquals("gamelogin", shownPage());
    }

    @Test
    public void verificationCodeAsksWithPhoneNumberAndCodeType() throws Exception {
        click("gamelogin_tv_go_find_psw");
        click("game_reset_psw_iv_huoquyanzhengma");
        // An empty phone number is caught locally and no code request is sent.
        assertEquals("手机号码不能为空哦", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/api/login/getVerificationCode"));

        type("game_reset_psw_et_account", "13800000000");
        click("game_reset_psw_iv_huoquyanzhengma");
        Waits.until(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Request asked = server.last("/api/login/getVerificationCode");
        assertEquals("13800000000", asked.fields.get("phoneNumber"));
        // The request carries both the phone number and the SDK's default code type.
        assertEquals(AccountInfo.defaultCodeType, asked.fields.get("type"));
    }
}
