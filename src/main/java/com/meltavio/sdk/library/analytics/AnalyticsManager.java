/*
 * Routes numbered SDK events to analytics and push calls through one lazily created shared
 * instance. dispatch handles types that need only a parameter map, and it reads the analytics
 * switch from the context kept by setContext, so setContext must run first. dispatchActivity
 * handles lifecycle types using the activity passed in. Analytics calls happen only when the
 * switch from AppUtils equals 1, and push starts only when a non-empty push token is stored.
 */
package com.meltavio.sdk.library.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.push.PushMaster;
import com.meltavio.sdk.library.utils.AppUtils;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;

import java.util.HashMap;

/**
 * 分析管理器
 **/
public class AnalyticsManager {
    private static volatile AnalyticsManager instance = null;
    private Context context;

    private AnalyticsManager() {

    }

    /**
     * Double-checked locking: the volatile field publishes a fully built instance, and the lock
     * ensures only one is created.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null)
                    instance = new AnalyticsManager();
            }
        }
        return instance;
    }

    /**
     * Returns the shared instance for chaining, e.g. getInstance().setContext(ctx).dispatch(13,
     * params); a later call replaces the stored context.
     */
    public AnalyticsManager setContext(Context context) {
        this.context = context;
        return instance;
    }

    // 开启push通道
    private void handlePush(Activity activity, HashMap<String, String> params) {
        // TextUtils.isEmpty is true for both a null and an empty token, so either one skips push.
        if (!TextUtils.isEmpty(AppUtils.getPushToken(activity))) {
            PushMaster.getInstance().onCreate(activity);
        }
    }

    private void handleResume(Activity activity, HashMap<String, String> params) {
        if (AppUtils.getAnalyticsSwitch(activity) == 1) {
            TeaAgent.onResume(activity);
        }
    }

    private void handlePause(Activity activity, HashMap<String, String> params) {
        if (AppUtils.getAnalyticsSwitch(activity) == 1) {
            TeaAgent.onPause(activity);
        }
    }

    private void handleSession(HashMap<String, String> params) {

    }

    private void handleRegister(HashMap<String, String> params) {
        // Only an is_success of exactly "1" counts as success, so a missing key or "true" reports
        // failure.
        String registerMethod = params.get("method");
        // "1" 表示成功
        boolean isSuccess = "1".equals(params.get("is_success"));

        if (AppUtils.getAnalyticsSwitch(context) == 1) {
            EventUtils.setRegister(
                    registerMethod, //method
                    isSuccess //is_success
            );
        }
    }

    private void handlePurchase(HashMap<String, String> params) {
        String contentType = params.get("content_type");
        String contentId = params.get("content_id");
        String contentName = params.get("content_name");
        // A missing or non-numeric content_num or pay_amount throws out of dispatch before any
        // event is sent.
        int contentNum = Integer.parseInt(params.get("content_num"));
        String payChannel = params.get("pay_channel");
        String payCurrency = params.get("pay_currency");
        Double payAmountTmp = Double.parseDouble(params.get("pay_amount"));
        // Truncates toward zero: "9.99" becomes 9 and "-2.5" becomes -2.
        int payAmount = payAmountTmp.intValue();
        // "1" 表示成功
        boolean payIsSuccess = "1".equals(params.get("pay_is_success"));

        if (AppUtils.getAnalyticsSwitch(context) == 1) {
            EventUtils.setPurchase(
                    contentType,
                    contentName,
                    contentId,
                    contentNum,
                    payChannel,
                    payCurrency,
                    payIsSuccess,
                    payAmount);
        }
    }

    /**
     * Types 11 and 13 send register and purchase events; a type with no branch is ignored.
     */
    public void dispatch(int type, HashMap<String, String> params) {
        if (type == 11) {
            handleRegister(params);
        }

        if (type == 12) {
            handleSession(params);
        }

        if (type == 13) {
            handlePurchase(params);
        }
    }

    public void dispatchActivity(Activity activity, int type, HashMap<String, String> params) {
        if (type == 113) {
            handlePush(activity, params);
        }

        if (type == 111) {
            handleResume(activity, params);
        }

        if (type == 112) {
            handlePause(activity, params);
        }
    }
}
