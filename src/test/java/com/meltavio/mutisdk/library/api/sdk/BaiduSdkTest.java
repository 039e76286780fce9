/*
 * Robolectric tests drive the Baidu channel adapter as a game would: init, login, pay, account
 * switch, exit and lifecycle calls. They check the fields received by a local HTTP server, the
 * logs under the BDGameSDK and DCTracking tags, and the values saved by ResourceUtil. setUp starts
 * a fresh server and points ApiConfig.baseUrl at it before building the activity and adapter.
 * tearDown stops the server and logs out of BDGameSDK, so login state doesn't carry into the next
 * test. Callbacks land in Heard objects, and await polls Waits.until on done() for replies that
 * arrive asynchronously.
 */
package com.meltavio.mutisdk.library.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.meltavio.mutisdk.library.api.HandApplication;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.bean.CPPayData;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.dengluzhuce.activity.PayWebPActivity;
import com.meltavio.sdk.library.l.SdkClassRegistry;
import com.meltavio.sdk.library.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import testsupport.Heard;
import testsupport.Waits;

/** The Baidu channel adapter as the game drives it, against the Baidu stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BaiduSdkTest {

    private StandInServer server;
    private Activity activity;
    private BaiduSdk sdk;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // baseUrl is static, so it has to be set before the adapter sends anything. Some tests
        // replace it later to reach an unknown path or a closed port.
        ApiConfig.baseUrl = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new BaiduSdk(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        BDGameSDK.logout();
    }

    /**
     * Blocks until the Heard reports done, then returns it for chaining.
     */
    private Heard await(Heard r) throws Exception {
        Waits.until(r::done);
        return r;
    }

    private Heard login() throws Exception {
        Heard r = new Heard();
        sdk.gameLogin(activity, 0, r);
        return await(r);
    }

    private List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        // Collects the message text of every log line recorded under the tag, in recorded order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private Map<String, String> lastFields(String path) {
        // Fields of the latest request the server received on that path.
        return server.last(path).fields;
    }

    @Test
    public void appStartHandsTheApplicationToBaiduThenStartsGameApplication() {
        // Uses no setUp state: the test application must be a HandApplication, and that same
        // instance must have been given to BDGameSDK and GameApplication.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HandApplication);
        assertSame(app, BDGameSDK.getApplication());
        assertSame(app, GameApplication.getAppContext());
    }

    @Test
    public void initReadsTheChannelConfigAndHearsSuccess() {
        Heard r = new Heard();
        sdk.gameInit(r);
        // No await here, so a non-null bundle means init reported success synchronously.
        assertNotNull(r.bundle);
        // 20001 is SDK13.properties' appid (sdk.properties' is 1001)
        assertTrue(logs("BDGameSDK").contains("init appId=20001 ok=true"));
    }

    @Test
    public void loginChecksTheUidStoresTheTokenAndTracksNewThenKnownAccounts() throws Exception {
        sdk.gameInit(new Heard());
        Bundle first = login().bundle;
        assertNotNull(first);
        String uid = BDGameSDK.getLoginUid();
        // The uid and access token that BDGameSDK reports must match what the adapter posted to
        // /api/check/user.
        assertEquals(uid, lastFields("/api/check/user").get("uid"));
        assertEquals(BDGameSDK.getLoginAccessToken(), lastFields("/api/check/user").get("accesstoken"));
        assertEquals(ResourceUtil.getToken(activity), first.getString("token"));
        // The returned token must be one the server issued.
        assertTrue(server.tokens.containsKey(first.getString("token")));
        assertEquals(ResourceUtil.getAppId(activity), first.getString("appid"));
        assertTrue(first.containsKey("username"));
        String userId = first.getString("userid");
        // The first login sees a new account, so tracking logs createAccount and then login for
        // the same user id.
        assertEquals(List.of("createAccount " + userId, "login " + userId), logs("DCTracking"));

        // the same Baidu account again: hasRegistered 1, a login only
        Bundle second = login().bundle;
        assertEquals(userId, second.getString("userid"));
        assertEquals(List.of("createAccount " + userId, "login " + userId, "login " + userId), logs("DCTracking"));
    }

    @Test
    public void refusedCheckReportsLoginFailure() throws Exception {
        // Every API path under /gone is unknown to the server, so the user check fails.
        ApiConfig.baseUrl = server.url() + "/gone";  // the server answers 404
        sdk.gameInit(new Heard());
        assertEquals("交互登录失败", login().msg);
        // A failed check logs no tracking events.
        assertTrue(logs("DCTracking").isEmpty());
    }

    @Test
    public void payOrdersWithTheTokenThenPaysThroughBaiduOrTheWebPayScreen() throws Exception {
        sdk.gameInit(new Heard());
        // Logs in first, so the order request carries a token the server issued.
        String token = login().bundle.getString("token");

        Heard baidu = new Heard();
        // Pay type 0 takes the BDGameSDK payment path. The order posts money as "6.0", and the
        // later check expects 600 cents, which is 6.0 times 100.
        sdk.gamePay(activity, "g1", "60 gems", 6.0, "order-1", "s1", "server 1", 0, 0, baidu);
        assertEquals("支付失败", await(baidu).msg);  // the stand-in answers unpaid
        Map<String, String> order = lastFields("/api/pay/order");
        assertEquals(token, order.get("token"));
        assertEquals("order-1", order.get("object"));
        assertEquals("6.0", order.get("money"));
        assertEquals("0", order.get("ptype"));
        assertTrue(logs("BDGameSDK").stream().anyMatch(m -> m.startsWith("pay ") && m.contains("cents=600")));

        Heard web = new Heard();
        // Pay type 2 opens PayWebPActivity instead, while the order is still posted, with ptype
        // "2".
        sdk.gamePay(activity, "g2", "120 gems", 12.0, "order-2", "s2", "server 2", 2, 0, web);
        // The activity starts asynchronously, so the test polls before taking it.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebPActivity.class.getName(), started.getComponent().getClassName());
        // The order details must be copied into the shared CPPayData instance.
        CPPayData data = CPPayData.getInstance();
        assertEquals("120 gems", data.getGoodName());
        assertEquals(12.0, data.getMoney(), 0);
        assertEquals("order-2", data.getUserPayInfo());
        assertEquals("s2", data.getSid());
        assertEquals("2", lastFields("/api/pay/order").get("ptype"));
        // The web path reports no failure message.
        assertNull(web.msg);
    }

    @Test
    public void payReportsRefusedOrderAndNetworkError() throws Exception {
        // With a token the server never issued, the order attempt ends in the pre-pay failure
        // message.
        ResourceUtil.setToken(activity, "not-issued");
        Heard refused = new Heard();
        sdk.gamePay(activity, "g1", "60 gems", 6.0, "order-1", "s1", "server 1", 0, 0, refused);
        assertEquals("预支付失败", await(refused).msg);

        int port;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the next request gets a connection error.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ApiConfig.baseUrl = "http://127.0.0.1:" + port;
        Heard down = new Heard();
        sdk.gamePay(activity, "g1", "60 gems", 6.0, "order-1", "s1", "server 1", 0, 0, down);
        assertEquals("网络错误, 请稍后重试", await(down).msg);
    }

    @Test
    public void accountSwitchChecksTheNewUidAndChangeAccountClearsTheToken() throws Exception {
        Heard switched = new Heard();
        // The listener is registered before switchAccount, so the switch starts a user check for
        // the new uid.
        sdk.setSwitchAccountListener(activity, switched);
        String uid = BDGameSDK.switchAccount();
        assertNotNull(await(switched).bundle);
        assertEquals(uid, lastFields("/api/check/user").get("uid"));
        assertEquals(BDGameSDK.getLoginAccessToken(), lastFields("/api/check/user").get("accesstoken"));
        assertEquals(ResourceUtil.getToken(activity), switched.bundle.getString("token"));

        Heard changed = new Heard();
        sdk.changeAccount(activity, changed);
        assertNotNull(changed.bundle);
        // changeAccount clears the saved token to "" and logs the BDGameSDK user out.
        assertEquals("", ResourceUtil.getToken(activity));
        assertNull(BDGameSDK.getLoginUid());
    }

    @Test
    public void exitAndLifecycleReachBaidu() {
        Heard exit = new Heard();
        sdk.showExitDialog(activity, exit);
        // The exit dialog reports success synchronously.
        assertNotNull(exit.bundle);

        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onDestroy(activity);
        // containsAll checks that each lifecycle log is present but not their order. onDestroy
        // must produce closeFloatView.
        assertTrue(logs("BDGameSDK").containsAll(List.of("gameExit", "onResume Activity", "onPause Activity",
                "closeFloatView")));
    }

    @Test
    public void registryNamesTheAdapterForChannel13() throws Exception {
        // Entry 13 of SdkClassRegistry must name a class that has a public Activity constructor
        // and builds a BaiduSdk.
        Object adapter = Class.forName(SdkClassRegistry.sdkClassNames.get(13))
                .getConstructor(Activity.class).newInstance(activity);
        assertTrue(adapter instanceof BaiduSdk);
    }
}
