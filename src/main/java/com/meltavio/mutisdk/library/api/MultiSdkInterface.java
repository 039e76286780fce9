/*
 * The contract a game uses to drive a channel adapter without knowing which channel is behind it:
 * initialisation, login, payment, account switching, the exit prompt, sharing and role reporting.
 * Asynchronous outcomes come back through SdkResultCallBack's onSuccess or onFailture. The
 * lifecycle methods, onActivityResult and onNewIntent let the host Activity forward its own
 * callbacks to the adapter.
 */
package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;

/**
 * 渠道SDK接口：每个渠道适配类实现它，游戏通过它调用渠道的初始化、登录、支付和生命周期。
 */
public interface MultiSdkInterface {

    void gameInit(SdkResultCallBack sdkResultCallBack);

    void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack);

    void gameLogin(Activity activity, int selectType, SdkResultCallBack sdkResultCallBack);

    /**
     * Besides the game's order fields this takes payType and noLogin, and the outcome arrives only
     * through the callback.
     */
    void gamePay(Activity activity, String goodsId, String goodName, double money, String object, String sid, String sname, int payType, int noLogin, SdkResultCallBack sdkResultCallBack);

    void changeAccount(Activity activity, SdkResultCallBack sdkResultCallBack);

    void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack);

    void showExitDialog(Activity activity, SdkResultCallBack sdkResultCallBack);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Takes the role data as an untyped map; the overload below takes the role and zone fields as
     * separate typed arguments.
     */
    void submitRoleInfo(HashMap hashMap);

    void submitRoleInfo(String roleId, String roleName, long roleLevel, long roleCTime, String zoneId, String zoneName);

    void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack sdkResultCallBack);

    SdkKefuHandler getSdkKefuInstance();

    SdkVoiceHandler getSdkVoiceInstance();
}
