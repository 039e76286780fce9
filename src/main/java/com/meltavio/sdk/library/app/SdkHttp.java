package com.meltavio.sdk.library.app;

import com.loopj.android.http.AsyncHttpClient;
import com.meltavio.sdk.library.asynchttp.AsyncHttpResponseHandler;
import com.meltavio.sdk.library.asynchttp.RequestParams;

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
