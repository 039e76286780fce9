/*
 * Logs "event: code" under the tag SdkStatus through MessageUtils, so nothing appears while its
 * switch is 0.
 */
package com.meltavio.sdk.library.utils;

/**
 * SDK 状态上报（写进 SDK 日志）
 */
public class SdkStatus {

    private static final SdkStatus instance = new SdkStatus();

    public static SdkStatus getInstance() {
        return instance;
    }

    public void report(String event, int code) {
        MessageUtils.log("SdkStatus", event + ": " + code);
    }
}
