/*
 * Handles the startup configuration reply: for JSON with state 1 it sets InGameState to 1, stores
 * the platform's switches through SdkUtils, may offer an update and sets the log switch, then
 * reports success to InGameSdk's callback. Any other state, a parse error or a transport failure
 * sets InGameState to -1 and reports failure with code 0 and a fixed message.
 */
package com.meltavio.sdk.library.ingame;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavio.sdk.library.network.HttpCallback;
import com.meltavio.sdk.library.utils.InGameState;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.SdkUtils;
import com.meltavio.sdk.library.utils.UpdateChecker;

import org.json.JSONObject;

class InGameCallBack implements HttpCallback {
    final InGameSdk inGameSdk;
    private final Context context;

    InGameCallBack(InGameSdk inGameSdk, Context context) {
        this.inGameSdk = inGameSdk;
        this.context = context;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-numeric state becomes -1 and, like any value besides 0 and 1, takes
            // the last else branch.
            int state = jsonObject.optInt("state", -1);
            if (state == 1) {
                InGameState.getInstance().setState(1);
                // Unlike the optional reads, this throws if data is absent, sending control to the
                // catch, which replaces the 1 just set with -1.
                JSONObject dataObj = jsonObject.getJSONObject("data");
                // 设置平台是否开启浮点
                SdkUtils.setFloatWindow(context, dataObj.optBoolean("floatWindow", false));
                // 密码登录
                SdkUtils.setNormalLogin(context, dataObj.optBoolean("normalLogin", true));
                // 快速注册
                SdkUtils.setQuickRegister(context, dataObj.optBoolean("quickRegister", true));

                // 微信登录
                SdkUtils.setWechatLogin(context, dataObj.optBoolean("wechatLogin", true));
                //手机注册
                SdkUtils.setPhoneLogin(context, dataObj.optBoolean("phoneLogin", true));
                // 更新信息字段updateInfo

                JSONObject vinfo = dataObj.optJSONObject("updateInfo");
                if (vinfo != null) {
                    MessageUtils.log("SdkOnlineMaster", "handleMessage:1 vinfo=" + vinfo.toString());
                    int newVer = vinfo.optInt("versionCode", 0);
                    // An update is offered only for a positive versionCode with a non-empty url;
                    // forcedUpdate defaults to true and is passed as 1, otherwise 0, so
                    // versionCode 12 with no forcedUpdate field calls showUpdate(12, 1, url,
                    // versionName).
                    if (newVer > 0) {
                        boolean force = vinfo.optBoolean("forcedUpdate", true);
                        String uriStr = vinfo.optString("url", "");
                        String versionName = vinfo.optString("versionName", "");
                        if (!TextUtils.isEmpty(uriStr))
                            new UpdateChecker(context).showUpdate(newVer, !force ? 0 : 1, uriStr, versionName);
                    }
                }

                if (dataObj.has("simple_switch")) {
                    JSONObject simpleSwitch = dataObj.getJSONObject("simple_switch");
                    // Without simple_switch the stored log switch is left unchanged; with it but
                    // no log_switch, 0 is stored.
                    int logSwitch = simpleSwitch.optInt("log_switch", 0);
                    // 开启日志
                    SdkUtils.setLogSwitch(context, logSwitch);

                }
                inGameSdk.callBack.onSuccess(new Bundle());
            } else if (state == 0) {
                MessageUtils.log("SdkOnlineMaster", "INGAME_URL:state == 0: inGameFail");
                InGameState.getInstance().setState(-1);
                inGameSdk.callBack.onFailture(0, "初始化失败");
            } else {
                InGameState.getInstance().setState(-1);
                inGameSdk.callBack.onFailture(0, "初始化失败");
            }
        } catch (Exception exception) {
            InGameState.getInstance().setState(-1);
            exception.printStackTrace();
            MessageUtils.log("SdkOnlineMaster", "INGAME_URL:Exception： inGameFail");
            inGameSdk.callBack.onFailture(0, "初始化失败");
        }
    }

    @Override
    public void onFailure(Throwable throwable, String errorMsg) {
        MessageUtils.log("SdkOnlineMaster", errorMsg);
        InGameState.getInstance().setState(-1);
        inGameSdk.callBack.onFailture(0, "初始化失败");
    }
}
