/*
 * An abstract result callback. Subclasses must implement the Bundle and failure forms, while
 * onSuccess(int, String) has a default that packs its two values under the keys type and result.
 */
package com.meltavio.sdk.library.app;

import android.os.Bundle;

/**
 * SDK 的结果回调
 */
public abstract class SdkResultCallBack {

    public abstract void onSuccess(Bundle bundle);

    public abstract void onFailture(int code, String msg);

    /**
     * 带类型的结果（登录页以类型 2 回传服务器的 JSON），转成 Bundle 交给 onSuccess(Bundle)
     */
    public void onSuccess(int type, String result) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("result", result);
        onSuccess(bundle);
    }
}
