/*
 * Reads the screen width and height in pixels from the Context's display metrics, and reports the
 * SDK version string taken from SdkVersion.
 */
package com.meltavio.sdk.library.common;

import android.content.Context;

import com.meltavio.sdk.library.config.SdkVersion;

/**
 * 屏幕尺寸（像素）与 SDK 版本
 */
public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getSdkVersion() {
        return SdkVersion.getVersion();
    }
}
