/*
 * Forwards channel-layer log lines to Android's Log at info level.
 */
package com.meltavio.mutisdk.library.utils;

import android.util.Log;

/**
 * 渠道层日志
 */
public class MultiLogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
