package com.meltavio.sdk.library.kefu;

/**
 * 客服功能入口（渠道可返回自己的实现）
 */
public interface SdkKefuHandler {
}
