/*
 * Tests InGameSdk start-up against a StandInServer that knows app secret k1 for game g1.
 * Constructing InGameSdk sends a signed /api/ingame request at once, and the answer is processed
 * asynchronously. InGameState records the outcome: 0 while the request is in flight, 1 after a
 * stored success, and -1 after a failure, when the Heard callback gets the failure message. On
 * success the server's switches land in the "hand_sdk" preferences and SdkUtils, and a forced
 * update offer opens a dialog.
 */
package com.meltavio.sdk.library.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.ingame.InGameSdk;
import com.meltavio.sdk.library.utils.InGameState;
import com.meltavio.sdk.library.utils.SdkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import testsupport.Heard;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class InGameSdkTest {
    private StandInServer server;
    private Activity activity;
    private final Heard cb = new Heard();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The server checks each request's signature against this secret, so only InGameSdk built
        // with key k1 is accepted.
        server.appSecrets.put("g1", "k1");
        ApiConfig.baseUrl = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int state() {
        return InGameState.getInstance().getState();
    }

    @Test
    public void initStoresSwitchesAndOffersForcedUpdate() throws Exception {
        // Turn both login switches off and offer version 99 as a forced update, so that each
        // switch visibly reaches local storage.
        server.wechatLogin = false;
        server.quickRegister = false;
        server.updateVersionCode = 99;
        server.updateUrl = "http://127.0.0.1/game.apk";
        server.updateVersionName = "9.9";
        server.forcedUpdate = true;

        new InGameSdk(activity, "g1", "k1", cb);
        // State 1 is only reached after the answer has been stored, so the store checks below can
        // run without another wait.
        Waits.until(() -> state() == 1);
        assertNotNull(cb.bundle);

        assertEquals("g1", server.last("/api/ingame").fields.get("gameId"));
        assertFalse(SdkUtils.isWechatLogin(activity));
        assertFalse(SdkUtils.isQuickRegister(activity));
        SharedPreferences store = activity.getSharedPreferences("hand_sdk", 0);
        assertTrue(store.getBoolean("floatWindow", false));
        assertEquals(1, store.getInt("logSwitch", -1));

        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertFalse(shadowOf(update).isCancelable());
        // A forced update gives the user no way out: the dialog cannot be cancelled and its
        // negative button is not shown.
        assertNotEquals(View.VISIBLE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void stateZeroFailsInit() throws Exception {
        server.state = 0;
        new InGameSdk(activity, "g1", "k1", cb);
        // The request has only just been sent, so the state is still 0 here. The answer's state 0
        // is then turned into -1 and a failure message.
        assertEquals(0, state());
        Waits.until(cb::done);
        assertEquals(-1, state());
        assertEquals("初始化失败", cb.msg);
    }

    @Test
    public void badAnswerOrNetworkFailureFailsInit() throws Exception {
        // A wrong key: the server refuses the signature and the answer has no state.
        new InGameSdk(activity, "g1", "wrong", cb);
        Waits.until(() -> state() == -1);
        assertEquals("初始化失败", cb.msg);

        cb.reset();
        // Port 1 on loopback has no listener, so the request fails to connect and takes the same
        // failure path as a refused answer.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        new InGameSdk(activity, "g1", "k1", cb);
        assertEquals(0, state());
        Waits.until(() -> state() == -1);
        assertEquals("初始化失败", cb.msg);
    }
}
