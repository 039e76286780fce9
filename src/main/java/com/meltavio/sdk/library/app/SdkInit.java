/*
 * The game-facing entry point of the SDK. The constructor remembers the Activity it is given, and
 * the SDK screens later use it to look up their package name and resources. The instance methods
 * open the login screen, the pay web page or an exit confirmation. Login and pay hand their
 * callback to the target screen's static setter before starting it. Login results pass through
 * LoginResultCallBack, which stores the token from a type-2 result before handing the result on.
 */
package com.meltavio.sdk.library.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.sdk.library.bean.CPPayData;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginActivity;
import com.meltavio.sdk.library.dengluzhuce.activity.PayWebPActivity;
import com.meltavio.sdk.library.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * SDK 入口：保存初始化时的 Activity（各页面通过它解析包名和资源），并打开登录、支付和退出界面
 */
public class SdkInit {

    private static Activity sdkInitActivity;

    /**
     * Only an Activity is kept; a non-Activity Context leaves the previously stored Activity, or
     * null, in place.
     */
    public SdkInit(Context context) {
        if (context instanceof Activity) {
            sdkInitActivity = (Activity) context;
        }
    }

    public static Activity getSdkInitActivtiy() {
        return sdkInitActivity;
    }

    public void gameLogin(Context context, int loginType, final SdkResultCallBack callBack) {
        LoginActivity.setSdkResultCallBack(new LoginResultCallBack(context, callBack));
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an Activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void gamePay(Activity activity, String goodName, double money, String object, String sid,
                        String sname, int noLogin, SdkResultCallBack callBack) {
        // The order goes into the CPPayData singleton before the page starts, because the page
        // reads it from there; a second pay call overwrites the first order.
        CPPayData.getInstance().setPayData(goodName, money, object, sid, noLogin);
        PayWebPActivity.setGamePayInfoCallBack(callBack);
        activity.startActivity(new Intent(activity, PayWebPActivity.class));
    }

    public void showExitDialog(Context context, final SdkResultCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new ExitConfirmListener(callBack))
                .setNegativeButton("取消", null)
                .show();
    }

    /** 登录页的结果：类型 2 的 JSON 里带 token，先保存再交给游戏 */
    private static class LoginResultCallBack extends SdkResultCallBack {
        private final Context context;
        private final SdkResultCallBack callBack;

        LoginResultCallBack(Context context, SdkResultCallBack callBack) {
            this.context = context;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(Bundle bundle) {
            callBack.onSuccess(bundle);
        }

        @Override
        public void onFailture(int code, String msg) {
            callBack.onFailture(code, msg);
        }

        @Override
        public void onSuccess(int type, String result) {
            // A type-2 result carries the server's JSON, and the token inside its data object is
            // saved. Unparsable JSON or a missing data object skips the save, but the result is
            // still forwarded.
            if (type == 2) {
                JSONObject data = null;
                try {
                    data = new JSONObject(result).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    ResourceUtil.setToken(context, data.optString("token"));
                }
            }
            callBack.onSuccess(type, result);
        }
    }

    private static class ExitConfirmListener implements DialogInterface.OnClickListener {
        private final SdkResultCallBack callBack;

        ExitConfirmListener(SdkResultCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Confirming reports success with an empty Bundle. Cancel has a null listener, so it
            // only closes the dialog.
            callBack.onSuccess(new Bundle());
        }
    }
}
