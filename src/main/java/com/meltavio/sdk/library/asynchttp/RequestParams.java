package com.meltavio.sdk.library.asynchttp;

/**
 * SDK 的请求参数，即 loopj 的 RequestParams
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
