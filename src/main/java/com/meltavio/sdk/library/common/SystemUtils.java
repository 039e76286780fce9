/*
 * A pass-through to DeviceUtil for the screen width and the SDK version, with no logic of its own.
 */
package com.meltavio.sdk.library.common;

import android.content.Context;

/**
 * 屏幕宽度与 SDK 版本，值来自 DeviceUtil
 */
public class SystemUtils {

    public static int getScreenWidth(Context context) {
        return DeviceUtil.getScreenWidth(context);
    }

    public static String getSdkVersion() {
        return DeviceUtil.getSdkVersion();
    }
}
