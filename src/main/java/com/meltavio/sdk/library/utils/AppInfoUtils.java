/*
 * Static pass-throughs to ResourceUtil for the app, channel and device ids, the token and the
 * screen orientation. The version name is read from the PackageManager.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;

/**
 * 应用信息，值都来自 ResourceUtil
 */
public class AppInfoUtils {

    public static String getAppId(Context context) {
        return ResourceUtil.getAppId(context);
    }

    public static String getChannelId(Context context) {
        return ResourceUtil.getChannelId(context);
    }

    public static String getDeviceId(Context context) {
        return ResourceUtil.getDeviceId(context);
    }

    public static String getToken(Context context) {
        return ResourceUtil.getToken(context);
    }

    public static int getOrientation(Context context) {
        return ResourceUtil.getScreenOrientation(context);
    }

    /** 应用的版本名 */
    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package with no flags. A failed lookup returns an empty
            // string, while a package with no versionName returns null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
