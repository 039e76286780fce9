/*
 * Static fields hold the current account's ids, tokens and credentials as process-wide mutable
 * state. Every field starts null except defaultCodeType.
 */
package com.meltavio.sdk.library.request;

/**
 * 当前登录窗口里的帐号信息
 */
public class AccountInfo {
    public static String accountId;
    public static String platformId;
    public static String token;
    public static String refreshToken;
    public static String userName;
    public static String password;
    public static String phoneNumber;
    public static String codeType;
    /** 重置密码时请求的验证码类型 */
    public static String defaultCodeType = "2";
}
