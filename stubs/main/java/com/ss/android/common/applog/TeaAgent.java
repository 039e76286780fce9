// Stand-in for the ByteDance applog SDK (not the real library): screen events, logged only
// (tag "TeaAgent").
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    private static final String TAG = "TeaAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
