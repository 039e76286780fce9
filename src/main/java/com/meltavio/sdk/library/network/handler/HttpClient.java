/*
 * Sends POST requests through one shared HttpManager and moves each result onto the main thread.
 * post wraps the caller's callback in a MainThreadCallback. That wrapper receives success or
 * failure on whatever thread HttpManager uses, then queues the same call on a Handler bound to the
 * main Looper. Code inside the caller's callback can therefore touch UI directly.
 */
package com.meltavio.sdk.library.network.handler;

import android.os.Handler;
import android.os.Looper;

import com.meltavio.sdk.library.network.HttpCallback;
import com.meltavio.sdk.library.network.HttpManager;
import com.meltavio.sdk.library.request.RequestParams2;

/**
 * 签名请求的客户端：回调在主线程执行
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    private final HttpManager httpManager = new HttpManager();

    public static HttpClient getInstance() {
        return instance;
    }

    public void post(String url, RequestParams2 params, HttpCallback callback) {
        httpManager.post(url, params, new MainThreadCallback(callback));
    }

    /** 把回调转到主线程 */
    private static class MainThreadCallback implements HttpCallback {
        /**
         * Bound to the main Looper when the wrapper is built, so post may be called from any
         * thread. Queued calls run in order, after the main thread's current work.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final HttpCallback callback;

        MainThreadCallback(HttpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(final String result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }

        @Override
        public void onFailure(final Throwable exp, final String errorMsg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(exp, errorMsg);
                }
            });
        }
    }
}
