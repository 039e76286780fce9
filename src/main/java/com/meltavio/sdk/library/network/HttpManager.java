/*
 * Both overloads return at once, passing the URL, body and callback to a task run on its own
 * thread.
 */
package com.meltavio.sdk.library.network;

import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.request.RequestParams2;

/**
 * 每个 POST 请求在新线程上执行
 */
public class HttpManager {

    /**
     * Threads are not pooled, so a burst of calls starts that many threads at once.
     */
    public void post(String url, RequestParams2 body, HttpCallback callback) {
        new Thread(new PostRequestTask(this, url, body, callback)).start();
    }

    /**
     * Same as above for loopj RequestParams, carried out by a different task class.
     */
    public void post(String url, RequestParams params, HttpCallback callback) {
        new Thread(new PostParamsTask(this, url, params, callback)).start();
    }
}
