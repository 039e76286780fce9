package com.meltavio.sdk.library.asynchttp;

import android.os.Looper;

/**
 * SDK 的响应处理，即 loopj 的 AsyncHttpResponseHandler
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    public AsyncHttpResponseHandler() {
        super();
    }

    public AsyncHttpResponseHandler(Looper looper) {
        super(looper);
    }
}
