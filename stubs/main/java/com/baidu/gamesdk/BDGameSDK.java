// Stand-in for the Baidu game SDK (not the real library): a local sign-in and billing service.
// Every call logs under tag "BDGameSDK"; listeners are answered at once on the calling thread.
package com.baidu.gamesdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.Random;
import java.util.UUID;

public class BDGameSDK {

    private static final String TAG = "BDGameSDK";
    private static final Random RANDOM = new Random();

    /** What pay answers: -31 unpaid unless test code sets another code (0 paid, -30 cancelled). */
    public static int payResultCode = -31;

    private static Application application;
    private static String uid;
    private static String accessToken;
    private static IResponse<Void> changeAccountListener;

    public static void initApplication(Application app) {
        application = app;
        Log.i(TAG, "initApplication " + app);
    }

    /** The application initApplication was given, null before. */
    public static Application getApplication() {
        return application;
    }

    public static void init(Context context, BDGameSDKSetting setting, IResponse<Void> listener) {
        boolean ok = setting != null && setting.getAppID() > 0
                && setting.getAppKey() != null && setting.getAppKey().length() > 0;
        Log.i(TAG, "init appId=" + (setting == null ? null : setting.getAppID()) + " ok=" + ok);
        listener.onResponse(ok ? 0 : -10, ok ? "init success" : "init failed: bad app id or key", null);
    }

    public static void getAnnouncementInfo(Context context) {
        Log.i(TAG, "getAnnouncementInfo");
    }

    /** Signs in a new uid, or answers again for the account still signed in (until logout). */
    public static void login(Context context, IResponse<Void> listener) {
        if (uid == null) newLogin();
        Log.i(TAG, "login uid=" + uid);
        listener.onResponse(0, "login success", null);
    }

    private static void newLogin() {
        uid = String.valueOf(100000000 + RANDOM.nextInt(900000000));
        accessToken = UUID.randomUUID().toString().replace("-", "");
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> listener) {
        int state = uid == null ? 0 : 1;
        Log.i(TAG, "queryLoginUserAuthenticateState " + state);
        listener.onResponse(0, "query success", state);
    }

    public static void showFloatView(Context context) {
        Log.i(TAG, "showFloatView");
    }

    public static void closeFloatView(Context context) {
        Log.i(TAG, "closeFloatView");
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        Log.i(TAG, "setSessionInvalidListener");
    }

    public static void setSuspendWindowChangeAccountListener(Context context, IResponse<Void> listener) {
        changeAccountListener = listener;
        Log.i(TAG, "setSuspendWindowChangeAccountListener");
    }

    /** Test hook: the user changes account in the Baidu window. Logs in a new uid, tells the kept listener 0. */
    public static String switchAccount() {
        newLogin();
        Log.i(TAG, "switchAccount uid=" + uid);
        if (changeAccountListener != null) {
            changeAccountListener.onResponse(0, "account changed", null);
        }
        return uid;
    }

    public static void pay(Context context, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> listener) {
        Log.i(TAG, "pay " + order + " -> " + payResultCode);
        listener.onResponse(payResultCode, payResultCode == 0 ? "paid" : "not paid", order);
    }

    public static void logout() {
        Log.i(TAG, "logout uid=" + uid);
        uid = null;
        accessToken = null;
    }

    public static void gameExit(Context context, OnGameExitListener listener) {
        Log.i(TAG, "gameExit");
        listener.onGameExit();
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
