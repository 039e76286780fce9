/*
 * Sends every SDK request as an asynchronous POST through one shared AsyncHttpClient. request is
 * just another name for post, and results reach the caller's response handler.
 */
package com.meltavio.sdk.library.app;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * SDK 的异步 HTTP 请求
 */
public class SdkHttp {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    public static void request(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }
}
