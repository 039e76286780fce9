/*
 * Key names under which a login result's Bundle carries the account id, platform id, token and
 * user name for the game.
 */
package com.meltavio.mutisdk.library.game;

/**
 * 回调给游戏的登录结果中 Bundle 的键
 */
public class SdkCallCPParams {
    public static final String ACCOUNTID = "accountId";
    public static final String PLATFORMID = "platformId";
    public static final String TOKEN = "token";
    public static final String USERNAME = "userName";
}
