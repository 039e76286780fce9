/*
 * Posts a loopj RequestParams through a fresh HttpManager. The result goes to a ResponseHandler,
 * which is given this object and the caller's Handler to deliver the outcome.
 */
package com.meltavio.sdk.library.network.handler;

import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.network.HttpManager;

/**
 * 发送 POST 请求，结果以消息交给 Handler：1 带响应文本，-1 表示失败
 */
public class NetworkHandler {

    private final HttpManager httpManager = new HttpManager();

    public void post(String url, RequestParams params, Handler handler) {
        httpManager.post(url, params, new ResponseHandler(this, handler));
    }
}
