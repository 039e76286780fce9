package com.meltavio.sdk.library.voice;

/**
 * 语音功能入口（渠道可返回自己的实现）
 */
public interface SdkVoiceHandler {
}
