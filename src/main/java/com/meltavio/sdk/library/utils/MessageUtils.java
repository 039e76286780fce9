/*
 * Info-level logging gated by logSwitch. SdkUtils.setLogSwitch changes it, and any nonzero value
 * enables output.
 */
package com.meltavio.sdk.library.utils;

import android.util.Log;

/**
 * SDK 日志；服务器的 log_switch 为 0 时关闭
 */
public class MessageUtils {

    static int logSwitch = 1;

    public static void log(String tag, String msg) {
        if (logSwitch != 0) {
            Log.i(tag, msg);
        }
    }
}
