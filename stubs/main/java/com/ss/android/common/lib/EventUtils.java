// Stand-in for the ByteDance applog SDK (not the real library): register and purchase events,
// logged only (tag "EventUtils").
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    private static final String TAG = "EventUtils";

    public static void setRegister(String method, boolean isSuccess) {
        Log.i(TAG, "setRegister method=" + method + " is_success=" + isSuccess);
    }

    public static void setPurchase(String contentType, String contentName, String contentId,
                                   int contentNum, String payChannel, String currency,
                                   boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "setPurchase content_type=" + contentType + " content_name=" + contentName
                + " content_id=" + contentId + " content_num=" + contentNum
                + " pay_channel=" + payChannel + " currency=" + currency
                + " is_success=" + isSuccess + " amount=" + currencyAmount);
    }
}
