// Stand-in for the DataEye tracking SDK (not the real library): account events, logged only.
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

public class DCTrackingPoint {

    public static void createAccount(String accountId) {
        Log.i(DCTrackingAgent.TAG, "createAccount " + accountId);
    }

    public static void login(String accountId) {
        Log.i(DCTrackingAgent.TAG, "login " + accountId);
    }
}
