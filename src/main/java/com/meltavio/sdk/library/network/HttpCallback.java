package com.meltavio.sdk.library.network;

/**
 * 网络请求回调接口
 */
public interface HttpCallback {
    /**
     * 请求成功
     *
     * @param result 网络请求返回结果
     */
    void onSuccess(String result);

    /**
     * 请求失败
     * @param exp 异常原因
     * @param errorMsg 错误信息
     */
    void onFailure(Throwable exp, String errorMsg);
}
