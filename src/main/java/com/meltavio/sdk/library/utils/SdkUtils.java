/*
 * Game-facing names over ResourceUtil. The game id and app secret map to ResourceUtil's appid and
 * appkey entries, so both APIs read and write the same values. The setters for init, log and
 * login-mode flags write to the shared preferences, and setLogSwitch also changes MessageUtils at
 * once. Of the login-mode flags, only quickRegister and wechatLogin have getters here, and both
 * default to true when never saved.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;

import com.meltavio.sdk.library.config.SdkVersion;

/**
 * 游戏内SDK的配置：游戏号、密钥、登录方式开关，其余值交给 ResourceUtil
 */
public class SdkUtils {

    public static int getResourceId(String name, String type, String packageName, Context context) {
        return ResourceUtil.getResourceId(name, type, packageName, context);
    }

    public static String getGameId(Context context) {
        return ResourceUtil.getAppId(context);
    }

    public static void setGameId(Context context, String gameId) {
        ResourceUtil.setAppId(context, gameId);
    }

    public static String getAppSecret(Context context) {
        return ResourceUtil.getAppKey(context);
    }

    public static void setAppSecret(Context context, String appSecret) {
        ResourceUtil.setAppKey(context, appSecret);
    }

    public static String getChannelId(Context context) {
        return ResourceUtil.getChannelId(context);
    }

    public static String getDeviceId(Context context) {
        return ResourceUtil.getDeviceId(context);
    }

    public static String getWechatAppId(Context context) {
        return ResourceUtil.getWxAppId(context);
    }

    public static String getSdkVersion(Context context) {
        // The context is not used.
        return SdkVersion.getVersion();
    }

    public static String getAppVersion(Context context) {
        // Returns an empty string when the package lookup fails.
        return AppInfoUtils.getVersionName(context);
    }

    public static int getOrientation(Context context) {
        return ResourceUtil.getScreenOrientation(context);
    }

    public static void setInitFlag(Context context, int flag) {
        ResourceUtil.putInt(context, "initFlag", flag);
    }

    public static void setLogSwitch(Context context, int logSwitch) {
        // The stored key is never read back by this class. MessageUtils.logSwitch starts at 1 in
        // each new process, so only the next line changes logging in the current one.
        ResourceUtil.putInt(context, "logSwitch", logSwitch);
        MessageUtils.logSwitch = logSwitch;
    }

    public static void setFloatWindow(Context context, boolean on) {
        ResourceUtil.putBoolean(context, "floatWindow", on);
    }

    public static void setNormalLogin(Context context, boolean on) {
        ResourceUtil.putBoolean(context, "normalLogin", on);
    }

    public static void setPhoneLogin(Context context, boolean on) {
        ResourceUtil.putBoolean(context, "phoneLogin", on);
    }

    public static void setQuickRegister(Context context, boolean on) {
        ResourceUtil.putBoolean(context, "quickRegister", on);
    }

    public static boolean isQuickRegister(Context context) {
        // Returns true when never set, so quick register is on by default. isWechatLogin below
        // uses the same default.
        return ResourceUtil.store(context).getBoolean("quickRegister", true);
    }

    public static void setWechatLogin(Context context, boolean on) {
        ResourceUtil.putBoolean(context, "wechatLogin", on);
    }

    public static boolean isWechatLogin(Context context) {
        return ResourceUtil.store(context).getBoolean("wechatLogin", true);
    }
}
