/*
 * Writes a debug-level logcat line, whatever the MessageUtils switch is set to.
 */
package com.meltavio.sdk.library.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
