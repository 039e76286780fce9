/*
 * A two-way result callback: a Bundle on success, or a code and a message on failure.
 */
package com.meltavio.mutisdk.library.game;

import android.os.Bundle;

/**
 * 渠道SDK的结果回调
 */
public interface SdkResultCallBack {

    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
