/*
 * A single mutable static base URL; because it is not final it can be reassigned, and only URLs
 * built after the change use the new value.
 */
package com.meltavio.sdk.library.config;

/**
 * 服务器地址：SDK 的每个请求和网页都以它开头。默认是本机上的替身服务器。
 */
public class ApiConfig {
    public static String baseUrl = "http://127.0.0.1:18080";
}
