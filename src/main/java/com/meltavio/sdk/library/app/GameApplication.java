/*
 * Captures the application Context in a static field during onCreate so that code without a
 * Context can reach it. Until onCreate has run, getAppContext returns null.
 */
package com.meltavio.sdk.library.app;

import android.app.Application;
import android.content.Context;

/**
 * SDK 的 Application 基类，保存应用上下文供没有上下文的静态工具使用
 */
public class GameApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
