/*
 * Initialises the Baidu game SDK with this application object first and then runs
 * GameApplication's own startup, so Baidu is ready before any activity is created.
 */
package com.meltavio.mutisdk.library.api;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;
import com.meltavio.sdk.library.app.GameApplication;

public class HandApplication extends GameApplication {

    // 类名
    private static final String TAG = HandApplication.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 方法：onCreate 作用：先初始化百度SDK，再执行父类的初始化
     */
    @Override
    public void onCreate() {
        BDGameSDK.initApplication(this);
        super.onCreate();


    }
}
