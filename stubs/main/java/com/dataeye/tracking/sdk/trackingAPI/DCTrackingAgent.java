// Stand-in for the DataEye tracking SDK (not the real library): an analytics service that only
// logs what it is given (tag "DCTracking") and keeps a per-install id.
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class DCTrackingAgent {

    static final String TAG = "DCTracking";

    /** This install's id: made once and kept in the app's own preferences file "dctracking". */
    public static String getUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dctracking", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public static void pause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void resume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }
}
