/*
 * Keeps SDK settings from two sources: fixed values in the assets properties file and runtime
 * state in one private SharedPreferences file. The app id and app key read the saved value first
 * and fall back to config. Channel id, WeChat id and the config flags read only config, while
 * tokens, account and payment state read only preferences. Every config read reopens and reparses
 * the file. Every write uses apply(), so it returns before the disk write ends, yet later reads in
 * the process see the new value. Absent keys read as empty strings or as the per-call default.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * 资源与数据：按名字查资源 id；固定的配置读 assets 的 config/sdk.properties，运行时的状态存在一个
 * SharedPreferences 文件里。
 */
public class ResourceUtil {

    /**
     * SdkUtils and AppUtils reach this same file through store().
     */
    static final String PREFS = "hand_sdk";
    static final String CONFIG = "config/sdk.properties";

    public static int getResourceId(String name, String type, String packageName, Context context) {
        // getIdentifier returns 0 when no resource matches the name, type and package. Callers
        // such as ProgressDialog pass that 0 on.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * Alias of getResourceId with the same argument order.
     */
    public static int getIdentifier(String name, String type, String packageName, Context context) {
        return getResourceId(name, type, packageName, context);
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String config(Context context, String key) {
        Properties properties = AppUtil_OuterAccess.readPropertites(context, CONFIG);
        // A missing file, an unreadable file and a missing key all give "", so callers cannot tell
        // them apart.
        return properties == null ? "" : properties.getProperty(key, "");
    }

    static int configInt(Context context, String key) {
        try {
            // trim lets " 1 " parse as 1. Empty, absent or non-numeric values give 0.
            return Integer.parseInt(config(context, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void putString(Context context, String key, String value) {
        // The in-memory preferences hold the value at once, while the disk write happens later.
        store(context).edit().putString(key, value).apply();
    }

    static void putInt(Context context, String key, int value) {
        store(context).edit().putInt(key, value).apply();
    }

    static void putBoolean(Context context, String key, boolean value) {
        store(context).edit().putBoolean(key, value).apply();
    }

    /** 应用号：先读保存的，没有再读配置文件 */
    public static String getAppId(Context context) {
        String appId = store(context).getString("appid", "");
        // An empty saved value counts as unset, so setAppId(context, "") brings back the config
        // file's appid.
        return TextUtils.isEmpty(appId) ? config(context, "appid") : appId;
    }

    public static void setAppId(Context context, String appId) {
        putString(context, "appid", appId);
    }

    /** 应用密钥：先读保存的，没有再读配置文件 */
    public static String getAppKey(Context context) {
        String appKey = store(context).getString("appkey", "");
        // Same fallback as getAppId: an empty saved key reverts to the config appkey.
        return TextUtils.isEmpty(appKey) ? config(context, "appkey") : appKey;
    }

    public static void setAppKey(Context context, String appKey) {
        putString(context, "appkey", appKey);
    }

    public static String getChannelId(Context context) {
        // Config only, and this class has no setter for it.
        return config(context, "channelId");
    }

    public static String getWxAppId(Context context) {
        return config(context, "wxAppId");
    }

    public static String getDataEyeAppId(Context context) {
        return config(context, "dataeyeAppId");
    }

    public static String getHasAlipay(Context context) {
        return config(context, "hasAlipay");
    }

    public static String getIntegrateWx(Context context) {
        return config(context, "integrateWx");
    }

    public static int getTrackFlag(Context context) {
        // Absent or non-numeric reads as 0. WXEntryActivity sends track_data only when this is 1.
        return configInt(context, "trackFlag");
    }

    public static int getAnalyticsSwitch(Context context) {
        return configInt(context, "analyticsSwitch");
    }

    /** 设备号：第一次读取时生成并保存 */
    public static String getDeviceId(Context context) {
        String deviceId = store(context).getString("deviceId", "");
        // The first call stores a random UUID, and later calls return the same value until the
        // preferences file is cleared.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            putString(context, "deviceId", deviceId);
        }
        return deviceId;
    }

    /** 屏幕方向：1 竖屏，2 横屏 */
    public static int getScreenOrientation(Context context) {
        // The framework reports 0 for an undefined orientation.
        return context.getResources().getConfiguration().orientation;
    }

    public static String getToken(Context context) {
        return store(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static String getRefToken(Context context) {
        return store(context).getString("refToken", "");
    }

    public static void setRefToken(Context context, String refToken) {
        putString(context, "refToken", refToken);
    }

    public static String getSavedName(Context context) {
        return store(context).getString("savedName", "");
    }

    public static String getSavedPassword(Context context) {
        return store(context).getString("savedPassword", "");
    }

    public static void saveAccount(Context context, String name, String password) {
        // Both fields go through one editor, so they are applied together.
        store(context).edit().putString("savedName", name).putString("savedPassword", password).apply();
    }

    /** 历史用户名：返回保存的集合的 HashSet 副本，没有时为 null */
    public static Set<String> getUserNameHistory(Context context) {
        Set<String> names = store(context).getStringSet("userNameHistory", null);
        // Returns a copy, so callers can change the result without touching the set held by
        // SharedPreferences.
        return names == null ? null : new HashSet<String>(names);
    }

    public static void saveUserNameHistory(Context context, Set<String> names) {
        // Stores a copy, so later changes to the caller's set don't alter the saved value.
        store(context).edit().putStringSet("userNameHistory", names == null ? null : new HashSet<String>(names)).apply();
    }

    public static void setFinishFlag(Context context, int flag) {
        // This class has no getter for this key or for the other flags set below.
        putInt(context, "finishFlag", flag);
    }

    public static void setResumeFlag(Context context, int flag) {
        putInt(context, "resumeFlag", flag);
    }

    public static void setLoginType(Context context, int type) {
        putInt(context, "loginType", type);
    }

    public static void setWxLoginFlag(Context context, int flag) {
        putInt(context, "wxLoginFlag", flag);
    }

    public static void setHelpPageState(Context context, int state) {
        putInt(context, "helpPageState", state);
    }

    public static int getPayState(Context context) {
        // Returns 0 when the key was never set.
        return store(context).getInt("payState", 0);
    }

    public static void setPayState(Context context, int state) {
        putInt(context, "payState", state);
    }

    public static boolean getPayFlag(Context context) {
        // Reads the key written by setPayStateIdle and defaults to false.
        return store(context).getBoolean("payStateIdle", false);
    }

    public static void setPayStateIdle(Context context, boolean idle) {
        putBoolean(context, "payStateIdle", idle);
    }

    public static void setPayPageActive(Context context, boolean active) {
        putBoolean(context, "payPageActive", active);
    }

    public static void setPayMode(Context context, int mode) {
        putInt(context, "payMode", mode);
    }

    /** 浮标位置：没保存时读出 unset */
    public static int getFloatX(Context context, int unset) {
        // The caller picks the sentinel. For example, getFloatX(context, -1) returns -1 until
        // setFloatX stores a position.
        return store(context).getInt("floatX", unset);
    }

    public static void setFloatX(Context context, int x) {
        putInt(context, "floatX", x);
    }

    public static int getFloatY(Context context, int unset) {
        return store(context).getInt("floatY", unset);
    }

    public static void setFloatY(Context context, int y) {
        putInt(context, "floatY", y);
    }

    /** 浮标默认角：1 左下，2 右下，3 右上，4 左上；默认 1 */
    public static int getFloatCorner(Context context) {
        // This class has no setter for this key, so it reads 1 unless the key is written through
        // store() directly.
        return store(context).getInt("floatCorner", 1);
    }
}
