/*
 * Starts SDK initialisation: the constructor stores the game id and key through SdkUtils, then
 * sends the startup request whose reply InGameCallBack handles, while an InGameTimeoutThread marks
 * the attempt failed if no reply arrives in time. InGameState is the shared status: 0 while
 * pending, 1 on success, -1 on failure or timeout.
 */
package com.meltavio.sdk.library.ingame;

import android.app.Activity;
import android.content.Context;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.network.handler.HttpClient;
import com.meltavio.sdk.library.login.LoginView;
import com.meltavio.sdk.library.request.RequestParams2;
import com.meltavio.sdk.library.utils.InGameState;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.SdkStatus;
import com.meltavio.sdk.library.utils.SdkUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

public class InGameSdk extends SdkInit {

    private ProgressDialog progressDialog;
    /**
     * Package visible so InGameCallBack can report the result; it is assigned before startInGame
     * runs, because the reply handler reads it.
     */
    final SdkResultCallBack callBack;

    /**
     * 初始化SDK
     *
     * @param context  上下文
     * @param gameId   游戏Id
     * @param appKey   应用密钥
     * @param callBack 回调接口
     */
    public InGameSdk(Context context, String gameId, String appKey, SdkResultCallBack callBack) {
        super(context);
        this.callBack = callBack;
        // 初始化配置
        SdkUtils.setInitFlag(context, 0);
        SdkUtils.setGameId(context, gameId);
        SdkUtils.setAppSecret(context, appKey);
        progressDialog = new ProgressDialog(context,0,false,0);
        startInGame(context);
    }

    /**
     * 开始初始化，请求后台获取配置
     *
     * @param context Context
     */
    private void startInGame(Context context) {
        // Set to 0 before the timer and the request start, so both the reply's 1 or -1 and the
        // timer's check see the pending value first.
        InGameState.getInstance().setState(0);
        SdkStatus.getInstance().report("handmobisdk ingame", 0);
        RequestParams2 params = new RequestParams2(context);
        MessageUtils.log("SdkOnlineMaster", "doInGame: ");

        // 给定10秒钟的超时
        new InGameTimeoutThread(this).start();
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/ingame", params, new InGameCallBack(this,context));
    }

    @Override
    public void showExitDialog(Context context,final SdkResultCallBack callBack) {
    }

    @Override
    public void gameLogin(final Context context, int loginType, final SdkResultCallBack callBack) {
        MessageUtils.log("SdkOnlineMaster", "start login");
        // The context must be an Activity, or the cast throws ClassCastException.
        LoginView.getInstance().show((Activity) context, callBack);
    }
}
