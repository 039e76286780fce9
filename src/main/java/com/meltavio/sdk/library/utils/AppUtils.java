/*
 * Reads the saved push token, which is empty when none is saved, and the analytics switch from
 * config, where absent or non-numeric means 0.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;

/**
 * 推送令牌与统计开关
 */
public class AppUtils {

    public static String getPushToken(Context context) {
        return ResourceUtil.store(context).getString("pushToken", "");
    }

    public static int getAnalyticsSwitch(Context context) {
        return ResourceUtil.getAnalyticsSwitch(context);
    }
}
