/*
 * A fixed SDK version string; the register request sends it as sversion.
 */
package com.meltavio.sdk.library.config;

/**
 * SDK 版本号
 */
public class SdkVersion {
    private static final String VERSION = "3.0.1";

    public static String getVersion() {
        return VERSION;
    }
}
