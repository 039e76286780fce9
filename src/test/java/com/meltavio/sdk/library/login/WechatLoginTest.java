/*
 * Tests the WeChat login paths against a StandInServer, with the WeChat app's reply simulated by
 * building WXEntryActivity and calling onResp. WechatLogin either reuses a stored refToken or
 * starts an auth request to the WeChat package. The code from a reply is then posted to
 * /api/wxlogin, and the answer's token and refToken are stored by ResourceUtil. The tests check
 * that both LoginView and LoginActivity pass their callback on so the entry activity can report to
 * it, and that no wxAppSecret field is sent.
 */
package com.meltavio.sdk.library.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginActivity;
import com.meltavio.sdk.library.dengluzhuce.wxlogin.WechatLogin;
import com.meltavio.sdk.library.ingame.InGameSdk;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.quavivex.hxzt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Heard;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {
    private StandInServer server;
    private Activity activity;
    private final Heard cb = new Heard();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.appSecrets.put("g1", "k1");
        ApiConfig.baseUrl = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the login answer: type 2 with the server's JSON, whose token and refToken are stored. */
    private JSONObject awaitLogin() throws Exception {
        Waits.until(cb::done);
        Bundle answer = cb.bundle;
        assertEquals(2, answer.getInt("type"));
        JSONObject data = new JSONObject(answer.getString("result")).getJSONObject("data");
        assertEquals(data.getString("token"), ResourceUtil.getToken(activity));
        assertEquals(data.getString("refToken"), ResourceUtil.getRefToken(activity));
        return data;
    }

    /** WeChat answers the auth request by opening the game's WXEntryActivity. */
    private void wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        // The entry activity must finish after handing on the reply, or it would stay on top of
        // the game.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withoutTokenOrWechatAppAsksToInstallWechat() {
        WechatLogin.getInstance().login(activity, cb);
        // No stored token and no WeChat app in the test environment: the callback gets the install
        // message at once, without a request.
        assertEquals("请安装微信或者升级新版微信", cb.msg);
    }

    @Test
    public void storedTokenLogsInWithRefToken() throws Exception {
        // The server resolves refToken ref-1 to user wx_alice, so the login succeeds without any
        // WeChat round trip.
        server.refTokens.put("ref-1", "wx_alice");
        ResourceUtil.setToken(activity, "old-token");
        ResourceUtil.setRefToken(activity, "ref-1");
        WechatLogin.getInstance().login(activity, cb);
        assertEquals("wx_alice", awaitLogin().getString("username"));
        assertEquals("ref-1", server.last("/api/wxlogin").fields.get("refToken"));
        // The refresh request carries the refToken but no wxAppSecret field.
        assertFalse(server.last("/api/wxlogin").fields.containsKey("wxAppSecret"));
    }

    @Test
    public void loginViewWechatButtonThenEntryActivityReportsToTheDialogsCallback() throws Exception {
        LoginView.getInstance().dialog = null;
        new InGameSdk(activity, "g1", "k1", new Heard()).gameLogin(activity, 0, cb);
        LoginView view = LoginView.getInstance();
        view.dialog.findViewById(activity.getResources().getIdentifier(
                "id_loginview_page_gamelogin_iv_wxlogin", "id", activity.getPackageName())).performClick();
        // The WeChat button starts an activity in the WeChat package; the test then plays WeChat's
        // part itself.
        Intent auth = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());

        wechatAnswers(BaseResp.ErrCode.ERR_OK, "auth-code-1");
        awaitLogin();
        assertEquals("auth-code-1", server.last("/api/wxlogin").fields.get("code"));

        cb.reset();
        wechatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        // A denied reply reaches the dialog's callback as the WeChat error code.
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, (int) cb.code);
    }

    @Test
    public void loginActivityWechatButtonHandsItsCallbackToTheEntryActivity() throws Exception {
        new SdkInit(activity).gameLogin(activity, 0, cb);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Builds LoginActivity from the intent gameLogin started, so it receives the same extras
        // as in real use.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View wx = login.findViewById(login.getResources().getIdentifier("id_login_iv_wx", "id", login.getPackageName()));
        assertEquals(View.VISIBLE, wx.getVisibility());
        wx.performClick();
        // LoginActivity finishes as soon as auth starts, yet the later reply still reaches cb, so
        // the callback must be held outside the activity.
        assertTrue(login.isFinishing());

        wechatAnswers(BaseResp.ErrCode.ERR_OK, "auth-code-2");
        awaitLogin();
        assertEquals("auth-code-2", server.last("/api/wxlogin").fields.get("code"));
        assertFalse(server.last("/api/wxlogin").fields.containsKey("wxAppSecret"));
    }
}
