/*
 * Tests the network and storage layer that the other tests build on, against a StandInServer.
 * HttpClient posts RequestParams2 bodies signed with the stored game id and app secret, and
 * delivers onSuccess or onFailure on the main thread. NetworkHandler reports to an android Handler
 * with what 1 and the body on success, or what -1 on failure. ResourceUtil reads values from the
 * config file and overrides them with stored ones.
 */
package com.meltavio.sdk.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.network.handler.HttpClient;
import com.meltavio.sdk.library.network.handler.NetworkHandler;
import com.meltavio.sdk.library.request.RequestParams2;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.meltavio.sdk.library.utils.SdkUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.Waits;

/** The shared core every job rests on: signed posts, the two HTTP paths, config file and store. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ApiConfig.baseUrl = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records what an HttpCallback heard and on which thread. */
    static class Answer implements HttpCallback {
        /**
         * Volatile because the callback may write on another thread while the test thread polls
         * done.
         */
        volatile String result, error;
        volatile Thread thread;

        public void onSuccess(String result) {
            this.result = result;
            thread = Thread.currentThread();
        }

        public void onFailure(Throwable exp, String errorMsg) {
            error = errorMsg;
            thread = Thread.currentThread();
        }

        boolean done() {
            // Both callbacks set the thread last, so a non-null thread means the result or error
            // is already written.
            return thread != null;
        }
    }

    private Answer post(String url, RequestParams2 params) throws Exception {
        final Answer answer = new Answer();
        HttpClient.getInstance().post(url, params, answer);
        Waits.until(answer::done);
        return answer;
    }

    private static String closedPortUrl() throws Exception {
        // Port 0 asks the system for a free port; closing it straight away leaves an address that
        // refuses connections.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    @Test
    public void signedBodyIsAcceptedAndATamperedOneRefused() throws Exception {
        server.appSecrets.put("1001", "secret-1001");
        // RequestParams2 reads the game id and secret from the store, so both must be set before
        // it is built.
        SdkUtils.setGameId(app, "1001");
        SdkUtils.setAppSecret(app, "secret-1001");
        RequestParams2 params = new RequestParams2(app);
        // An empty value is included so that signing must produce the same signature as the server
        // with empty fields present.
        params.put("empty", "");
        Answer accepted = post(server.url() + "/api/login/quickRegister", params);
        assertEquals(1, new JSONObject(accepted.result).getInt("code"));
        assertEquals("1001", server.last("/api/login/quickRegister").fields.get("gameId"));

        // The same request signed with a different secret gets code -1 from the server.
        SdkUtils.setAppSecret(app, "not-the-secret");
        Answer refused = post(server.url() + "/api/login/quickRegister", new RequestParams2(app));
        assertEquals(-1, new JSONObject(refused.result).getInt("code"));
    }

    @Test
    public void httpClientAnswersOnTheMainThread() throws Exception {
        Answer ok = post(server.url() + "/api/pay/cancel", new RequestParams2(app));
        assertEquals(Looper.getMainLooper().getThread(), ok.thread);
        assertEquals(0, new JSONObject(ok.result).getInt("code"));

        Answer refused = post(closedPortUrl() + "/api/pay/cancel", new RequestParams2(app));
        assertEquals(Looper.getMainLooper().getThread(), refused.thread);
        assertEquals("请求连接异常", refused.error);

        Answer notFound = post(server.url() + "/api/no/such/path", new RequestParams2(app));
        // A 404 reaches onFailure with a different message than a refused connection, and no
        // result.
        assertNull(notFound.result);
        assertEquals("请求连接失败", notFound.error);
    }

    @Test
    public void networkHandlerSendsOneWithTheBodyAndMinusOneOnFailure() throws Exception {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the message after handleMessage returns,
                // which would wipe what and obj before the assert.
                messages.add(Message.obtain(msg));
            }
        };
        RequestParams params = new RequestParams();
        params.put("appid", "1001");
        new NetworkHandler().post(server.url() + "/api/pay/cancel", params, handler);
        Waits.until(() -> messages.size() == 1);
        assertEquals(1, messages.get(0).what);
        assertTrue(messages.get(0).obj.toString().contains("cancelled"));
        assertEquals("1001", server.last("/api/pay/cancel").fields.get("appid"));

        new NetworkHandler().post(closedPortUrl() + "/api/pay/cancel", params, handler);
        Waits.until(() -> messages.size() == 2);
        assertEquals(-1, messages.get(1).what);
    }

    @Test
    public void configFileAndStoreReadBackThroughResourceUtil() {
        assertEquals("13", ResourceUtil.getChannelId(app));
        assertEquals("1001", ResourceUtil.getAppId(app));
        ResourceUtil.setAppId(app, "2002");
        assertEquals("2002", ResourceUtil.getAppId(app));
        ResourceUtil.setToken(app, "tok");
        assertEquals("tok", ResourceUtil.getToken(app));
        // The device id is stable across two reads.
        assertEquals(ResourceUtil.getDeviceId(app), ResourceUtil.getDeviceId(app));
    }
}
