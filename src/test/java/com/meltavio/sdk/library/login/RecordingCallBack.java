package com.meltavio.sdk.library.login;

import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;

/** The game's callback as a test sees it: the last answer. */
class RecordingCallBack extends SdkResultCallBack {
    Bundle bundle;
    Integer code;
    String msg;

    @Override
    public void onSuccess(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void onFailture(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    void reset() {
        bundle = null;
        code = null;
        msg = null;
    }
}
