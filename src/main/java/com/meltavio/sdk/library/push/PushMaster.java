/*
 * One shared instance keeps the last Activity passed to onCreate and logs its simple class name
 * through MessageUtils. Each call replaces the stored Activity.
 */
package com.meltavio.sdk.library.push;

import android.app.Activity;

import com.meltavio.sdk.library.utils.MessageUtils;

/**
 * 推送通道：记下打开它的 Activity
 */
public class PushMaster {

    private static final PushMaster instance = new PushMaster();

    private Activity activity;

    public static PushMaster getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        MessageUtils.log("PushMaster", "push opened for " + activity.getClass().getSimpleName());
    }
}
