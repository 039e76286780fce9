/*
 * Adapts the multi-SDK interface to the Baidu game SDK, reading the Baidu appid and appkey from a
 * bundled properties file at construction. gameInit starts Baidu initialisation and raises a
 * volatile flag on success, and gameLogin waits on that flag in a worker thread before logging in
 * on the UI thread. After a Baidu login or a float-window account switch, doLoginSuccess posts the
 * Baidu uid and access token to the game server and returns the server's token, user id and appid
 * in a Bundle. gamePay first asks the server to create an order, and the server's payType decides
 * whether Baidu or SdkInit collects the money. Resume, pause and destroy are forwarded to Baidu,
 * while several other hooks only log.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.SdkInit;
import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class BaiduSdk implements MultiSdkInterface {

    private static final String TAG = "HandMutilSDK";

    /**
     * Set by initData and parsed as an int in gameInit, so it must hold digits; if the properties
     * file could not be read it stays null and Integer.parseInt throws NumberFormatException
     * there.
     */
    private String appid;
    private String appkey;

    /**
     * The activity given at construction; it is used for reading config, Baidu init, the
     * announcement request and the username lookup after login, even when a later call passes a
     * different activity.
     */
    private Activity initActivity;
    private Properties readPropertites;
    private String activityName;
    private boolean isDoRegister;

    /**
     * Holds the server-side user id from the last successful /api/check/user reply.
     */
    String cpUserId;

    /** 百度sdk是否初始化成功，登录线程会轮询该值**/
    private volatile boolean isBaiduInitSuccess;


    /**
     * Configuration is read here, so appid and appkey are already set when gameInit runs.
     */
    public BaiduSdk(Activity activity) {
        MultiLogUtil.i(TAG, "-------BaiduSdk---------");

        this.initActivity = activity;
        // 初始化数据
        initData();

    }

    // 初始化数据
    private void initData() {
        // Reads the channel config; each key below falls back to the literal "123" when absent,
        // and the raw value is passed through getZipString2Json before use.
        readPropertites = AppUtil_OuterAccess.readPropertites(initActivity,
                "config/SDK13.properties");
        if (readPropertites == null) {
            // Only a toast is shown, so appid and appkey keep their null values.
            Toast.makeText(initActivity, "配置文件有误，请重进游戏",
                    Toast.LENGTH_LONG).show();
        } else {
            appid = AppUtil_OuterAccess.getZipString2Json(readPropertites.getProperty(
                    "appid", "123"));
            appkey = AppUtil_OuterAccess.getZipString2Json(readPropertites.getProperty(
                    "appkey", "123"));

        }

    }



    @Override
    public void gameInit(final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG,"-------gameInit---------" +appid);
        // Baidu settings use the release domain and landscape orientation together with the
        // configured id and key.
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(Integer.parseInt(appid));
        mBDGameSDKSetting.setAppKey(appkey);
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);

        // Only resultCode 0 counts as success; any other code reports failure with code 0 and
        // leaves the login flag false.
        BDGameSDK.init(initActivity, mBDGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        // The flag is set before onSuccess, so a gameLogin started from inside the
                        // success callback sees it already true.
                        isBaiduInitSuccess = true;
                        sdkResultCallBack.onSuccess(new Bundle());
                        break;
                    default:
                        sdkResultCallBack.onFailture(0, "初始化失败");
                        break;
                }
            }
        });
        // The announcement is requested straight after the init call, without waiting for the init
        // callback.
        BDGameSDK.getAnnouncementInfo(initActivity);
    }


    @Override
    public void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");
        // Account switches from the Baidu float window go through the same server check as a
        // normal login.
        setSuspendWindowChangeAccountListener(activity,sdkResultCallBack);

    }

    @Override
    public void gameLogin(final Activity activity, final int selectType, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG,"-------gameLogin---------"+activity);
        // 等待百度SDK初始化完成后再在UI线程登录
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Spins on the volatile flag that gameInit's callback sets; volatile makes that
                // write visible to this worker thread, and the UI thread is not blocked while it
                // waits.
                while (!isBaiduInitSuccess){

                }
                // The Baidu login call is made on the activity's UI thread, not on the polling
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        login(activity,selectType,sdkResultCallBack);
                    }
                });
            }
        }).start();
    }
    /**
     * Result 0 shows the float view, registers the session listener and queries the real-name
     * state, and only after that query answers does the server check run; -20 is reported as a
     * cancel and every other code as a failure, both also passed to the login trace.
     */
    private void login(final Activity activity, final int selectType, final SdkResultCallBack sdkResultCallBack){
        BDGameSDK.login(activity, new IResponse<Void>() {
            @Override
            public void onResponse(final int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        BDGameSDK.showFloatView(activity);
                        setSessionInvalidListener(activity, selectType,sdkResultCallBack);
                        // 查询登录用户的实名认证状态
                        BDGameSDK.queryLoginUserAuthenticateState(
                                activity.getApplicationContext(), new IResponse<Integer>() {

                                    @Override
                                    public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                                        // The uid and token are read from the SDK whatever
                                        // resultCode or state the authentication query returns, so
                                        // that result never blocks login.
                                        String accessToken = BDGameSDK.getLoginAccessToken();
                                        String uid = BDGameSDK.getLoginUid();
                                        doLoginSuccess(activity, uid, accessToken,
                                                sdkResultCallBack);

                                    }
                                });

                        break;
                    case -20:
                        sdkResultCallBack.onFailture(0, "取消登录");
                        channelLoginFail(activity,"取消登录");
                        break;
                    default:
                        sdkResultCallBack.onFailture(0, "登录失败");
                        channelLoginFail(activity,"登录失败");
                        break;
                }
            }
        });
    }
    /**
     * 说明：设置登录会话失效的回调接口
     *
     * @param activity
     */
    private void setSessionInvalidListener(final Activity activity, final int selectType, final SdkResultCallBack sdkResultCallBack) {
        // A fresh listener is registered on each successful login; it only shows a toast for
        // resultCode 0 and does not notify the game.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                switch (resultCode) {
                    case 0:
                        Toast.makeText(activity, "会话失效", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }


    @Override
    public void gamePay(final Activity activity, String goodsId, String goodName, double money, final String object, final String sid, final String sname, final int payType, int noLogin, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG,"-------gamePay---------");


            // Builds the order-creation form; sign is the MD5 of the stored app key, an underscore
            // and the stored token, so with key "k" and token "t" it is Md5("k_t"), and the token
            // must already have been saved by doLoginSuccess.
            RequestParams params = new RequestParams();
            params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
            params.put("money", money + "");
            params.put("token", AppUtil_OuterAccess.getToken(activity));
            params.put("object", object);
            params.put("sid", sid);
            params.put("sign", AppUtil_OuterAccess.Md5(AppUtil_OuterAccess.getHmAppKey(activity)
                    + "_"
                    + AppUtil_OuterAccess.getToken(activity)));

            params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));
            // Tracking ids go to the server as a JSON string; any exception while filling it is
            // swallowed, and the order still goes out with whatever fields were added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("de_app_id", AppUtil_OuterAccess.getDataeyeId(activity));
                jsonObject.put("device_type", 0);
                jsonObject.put("de_uid", DCTrackingAgent.getUID(activity));
            } catch (Exception exception) {
            }
            params.put("customStr", jsonObject.toString());
            // aversion is sent only when the package lookup succeeds; on NameNotFoundException the
            // field is left out entirely.
            int versionCode = 1;
            try {
                PackageManager manager = activity.getPackageManager();
                PackageInfo info = manager.getPackageInfo(
                        activity.getPackageName(), 0);
                versionCode = info.versionCode;
                params.put("aversion", versionCode + "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            params.put("ptype", payType + "");
            MultiLogUtil.i( TAG,"json字段========" + params.toString());


        // new Handler() binds to the calling thread's Looper, so gamePay must run on a thread that
        // has one; msg.what -1 means a network error, 1 carries the reply body in msg.obj, and
        // anything else is treated as a failure.
        AppUtil_OuterAccess.doAppHttpClientPost(
                ApiConfig.baseUrl + "/api/pay/order",
                params,
                new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == -1) {
                            MultiLogUtil.i(TAG ,"dispatchMessage: 网络错误，请稍后重试");
                            sdkResultCallBack.onFailture(0, "网络错误, 请稍后重试");
                        } else if (msg.what == 1) {
                            try {
                                JSONObject jsonObj = new JSONObject(msg.obj
                                        .toString());
                                MultiLogUtil.i(TAG, "dispatchMessage: " + msg.obj.toString());
                                // state 1 goes on to payment and state 0 reports a failure; any
                                // other state value produces no callback at all.
                                int state = jsonObj.getInt("state");
                                if (state == 1) {

                                    JSONObject data = jsonObj
                                            .getJSONObject("data");
                                    // This local payType comes from the server reply and shadows
                                    // the caller's payType, so the server decides the payment
                                    // route; a non-numeric value throws and lands in the catch
                                    // below.
                                    int payType = Integer.parseInt(data
                                            .getString("payType"));
                                    String changeId = data.getString("changeId");



                                        // payType 0 pays through Baidu, using the server's
                                        // changeId as the order serial, the Baidu login uid as the
                                        // CP uid and object as the extra info.
                                        if (payType == 0) {
                                            pay(activity, changeId, goodName, money, BDGameSDK.getLoginUid(), object,sdkResultCallBack);

                                        }else{
                                            MultiLogUtil.i(TAG, "gamePay: 调用handmobisdk支付" + payType);
                                            // Any other payType hands payment to SdkInit after
                                            // writing the current token and Hm appid back through
                                            // their setters, and its results are relayed to the
                                            // caller's callback when that callback is not null.
                                            SdkInit sdkInit = new SdkInit(activity);
                                            AppUtil_OuterAccess.setToken(activity, AppUtil_OuterAccess.getToken(activity));
                                            AppUtil_OuterAccess.setHmAppid(activity, AppUtil_OuterAccess.getHmAppid(activity));

                                            sdkInit.gamePay(activity,goodName,money,object,sid,sname,0,new com.meltavio.sdk.library.app.SdkResultCallBack(){
                                                @Override
                                                public void onFailture(int code, String msg) {
                                                    MultiLogUtil.i(TAG, "gamePay: 调用handmobisdk失败");
                                                    if (sdkResultCallBack != null){
                                                        sdkResultCallBack.onFailture(0, msg);
                                                    }
                                                }

                                                @Override
                                                public void onSuccess(Bundle mBundle) {
                                                    MultiLogUtil.i(TAG, "gamePay: 调用handmobisdk支付成功");
                                                    if (sdkResultCallBack != null){
                                                        sdkResultCallBack.onSuccess(mBundle);
                                                    }

                                                }
                                            });
                                        }



                                } else if (state == 0) {

                                    MultiLogUtil.i(TAG, "handleMessage: state == 0");
                                    if(sdkResultCallBack != null){
                                        sdkResultCallBack.onFailture(0, "预支付失败");
                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                MultiLogUtil.i(TAG, "handleMessage: 预支付失败   e");
                                if(sdkResultCallBack != null){
                                    sdkResultCallBack.onFailture(0, "预支付失败");
                                }

                            }
                        } else {

                            MultiLogUtil.i(TAG, "handleMessage: 预支付失败  msg.what不为0和1");
                            if(sdkResultCallBack != null){
                                sdkResultCallBack.onFailture(0, "预支付失败");
                            }
                        }

                    }

                });

    }

    /**
     * buildOrderInfo always returns a new object, so the null check always passes; result 0 is
     * success, -30 cancel, -31 failure, and -32 or any other code is reported as submitted with an
     * unknown result.
     */
    private void pay(Activity activity,String _cpOrderId,String goodsName,double money,String uid,String object,final SdkResultCallBack sdkResultCallBack) {
        PayOrderInfo orderInfo = buildOrderInfo(_cpOrderId,goodsName,money,uid,object);
        if (orderInfo != null) {
            BDGameSDK.pay(activity, orderInfo, null,
                    new IResponse<PayOrderInfo>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                            int status = resultCode;
                            switch (status) {
                                case -31:
                                    sdkResultCallBack.onFailture(0, "支付失败");
                                    break;
                                case -30:
                                    sdkResultCallBack.onFailture(0, "取消支付");
                                    break;
                                case -32:
                                    sdkResultCallBack.onFailture(0, "订单已经提交，支付结果未知");
                                    break;
                                case 0:
                                    sdkResultCallBack.onSuccess(new Bundle());

                                    break;
                                default:
                                    sdkResultCallBack.onFailture(0, "订单已经提交，支付结果未知");
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Converts yuan to cents through a string, for example money 6.0 gives "600.0" and 600 cents,
     * and 19.99 gives 1998.9999999999998, which rounds to 1999; ratio is fixed at 1.
     */
    private PayOrderInfo buildOrderInfo(String _cpOrderId,String _goodsName,double money,String uid,String object) {
        String goodsName = _goodsName;
        String totalAmount = (money * 100) + "";
        int ratio = 1;
        String extInfo = object;
        String cpOrderId = _cpOrderId;
        if (TextUtils.isEmpty(totalAmount)) {
            totalAmount = "0";
        }
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(cpOrderId);
        payOrderInfo.setProductName(goodsName);
        // 四舍五入到分，避免浮点误差少算一分
        long p = Math.round(new Double(totalAmount).doubleValue());
        payOrderInfo.setTotalPriceCent(p);
        payOrderInfo.setRatio(ratio);
        payOrderInfo.setExtInfo(extInfo);
        // The Baidu login uid is attached as the CP uid, so the order is tied to the Baidu account
        // that is logged in.
        payOrderInfo.setCpUid(uid);

        return payOrderInfo;
    }

    /**
     * Only logs; there is no Baidu purchase for this path.
     */
    public void gameBuyGoods(String zoneId, int totalPrice, double totalMoney, String goodsId, String goodsName, int goodsNumber, String  object, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG,"-------gameBuyGoods---------");
    }

    /**
     * Logs out of Baidu and clears the saved server token, then reports success at once without
     * waiting for a new login; gamePay would then sign with the empty token.
     */
    @Override
    public void changeAccount(Activity activity, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG,"-------changeAccount---------");
        BDGameSDK.logout();
        AppUtil_OuterAccess.setToken(activity, "");
        sdkResultCallBack.onSuccess(new Bundle());
    }

    @Override
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG,"-------setBackToGameLoginListener---------");
    }

    @Override
    public void showExitDialog(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG,"-------showExitDialog---------");
        // Success is reported only when Baidu's exit listener fires; there is no failure callback.
        BDGameSDK.gameExit(activity, new OnGameExitListener(){
            @Override
            public void onGameExit() {
                sdkResultCallBack.onSuccess(new Bundle());
            }
        });
    }


    @Override
    public void onStart(Activity activity) {
        MultiLogUtil.i(TAG,"-------onStart---------");
    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG,"-------onRestart---------");
    }

    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG,"-------onResume---------"+activity.getClass().getSimpleName());
        // Resume and pause are forwarded so Baidu can track the foreground activity.
        BDGameSDK.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG,"-------onPause---------"+activity.getClass().getSimpleName());
        BDGameSDK.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG,"-------onStop---------");
    }

    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG,"-------onDestroy---------");
        // Closes the float view that login showed on success.
        BDGameSDK.closeFloatView(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MultiLogUtil.i(TAG,"-------onActivityResult---------");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG,"-------onNewIntent---------");
    }


    /**
     * Role data is only logged and is not sent to Baidu.
     */
    @Override
    public void submitRoleInfo(HashMap hashMap) {
        MultiLogUtil.i(TAG,"-------submitRoleInfo hashMap---------");

    }

    @Override
    public void submitRoleInfo(String roleId, String roleName, long roleLevel, long roleCTime, String zoneId, String zoneName) {
        MultiLogUtil.i(TAG,"-------submitRoleInfo String---------");
    }

    @Override
    public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG,"-------gameShare---------");
    }



    /**
     * 方法：doLoginSuccess 作用：渠道登录成功后，向服务器校验用户并返回登录结果
     *
     * @param activity
     */
    private void doLoginSuccess(final Activity activity, String uid, String accessToken,
                                final SdkResultCallBack sdkResultCallBack) {

        // The form carries the game's appid, channel and device id together with the Baidu uid.
        RequestParams params = new RequestParams();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));
        params.put("deviceid", AppUtil_OuterAccess.getDeviceId(activity));
        params.put("uid", uid);
        // 渠道的登录凭证交给服务器向渠道校验
        params.put("accesstoken", accessToken);
        // Uses the same message protocol as gamePay: -1 network error, 1 reply body in msg.obj,
        // anything else failure.
        AppUtil_OuterAccess.doAppHttpClientPost(ApiConfig.baseUrl
                        + "/api/check/user",
                params, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == -1) {
                            MultiLogUtil.i(TAG, "交互登录失败");
                            sdkResultCallBack.onFailture(0, "交互登录失败");
                        } else if (msg.what == 1) {
                            try {
                                JSONObject jsonObj = new JSONObject(msg.obj
                                        .toString());
                                MultiLogUtil.i(TAG, "dispatchMessage: "
                                        + msg.obj.toString());
                                int state = jsonObj.getInt("state");
                                if (state == 1) {
                                    MultiLogUtil.i(TAG, "交互登录成功");
                                    isDoRegister = false;
                                    JSONObject data = jsonObj
                                            .getJSONObject("data");
                                    String token = data.getString("token");

                                    // The server token is saved before the Bundle is built;
                                    // gamePay later reads it for both the token and sign fields.
                                    AppUtil_OuterAccess.setToken(activity, token);
                                    String uid = data.getString("userid");
                                    cpUserId = uid;
                                    String appid = data.getString("appid");
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("token", token);
                                    mBundle.putString("userid", uid);
                                    mBundle.putString("appid", appid);
                                    // The username is read through initActivity, not the activity
                                    // passed in for this login.
                                    mBundle.putString("username", AppUtil_OuterAccess.getYsdkUserNickName(initActivity));


                                    MultiLogUtil.i(TAG, "登录成功的结果" + mBundle.toString());
                                    // hasRegistered 0 records both account creation and a login
                                    // for tracking, 1 records a login only, and any other number
                                    // records nothing yet still succeeds; a non-numeric value
                                    // throws into the catch after the token has already been
                                    // saved.
                                    if(Integer.parseInt(data.getString("hasRegistered")) == 0){
                                        DCTrackingPoint.createAccount(data
                                                .getString("userid"));
                                        DCTrackingPoint.login(data
                                                .getString("userid"));
                                    } else if(Integer.parseInt(data.getString("hasRegistered")) == 1){
                                        DCTrackingPoint.login(data
                                                .getString("userid"));
                                    }


                                    // Reaching this point means the server accepted the login; the
                                    // Bundle holds the keys token, userid, appid and username.
                                    sdkResultCallBack.onSuccess(mBundle);

                                } else if (state == 0) {

                                    MultiLogUtil.i(TAG, "交互登录失败");
                                    sdkResultCallBack.onFailture(0, "交互登录失败");
                                }
                            } catch (Exception e) {
                                MultiLogUtil.i(TAG, "交互登录失败");
                                sdkResultCallBack.onFailture(0, "交互登录失败");

                            }
                        } else {

                            MultiLogUtil.i(TAG, "交互登录失败");
                            sdkResultCallBack.onFailture(0, "交互登录失败");
                        }

                    }

                });
    }





    /**
     * Neither customer-service nor voice handlers exist for this channel, so callers get null from
     * both getters.
     */
    @Override
    public SdkKefuHandler getSdkKefuInstance() {
        return null;
    }

    @Override
    public SdkVoiceHandler getSdkVoiceInstance() {
        return null;
    }

    /**
     * Result 0 sends the new account's uid and token to the server check, skipping the float view
     * and real-name query that a normal login does; -20 is a cancel, while -21 and any other code
     * are failures, and each failure is also passed to the login trace.
     */
    private void setSuspendWindowChangeAccountListener(final Activity activity, final SdkResultCallBack sdkResultCallBack){
        BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>(){

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode){
                    case 0:
                        String accessToken = BDGameSDK.getLoginAccessToken();
                        String uid = BDGameSDK.getLoginUid();

                        doLoginSuccess(activity, uid, accessToken,
                                sdkResultCallBack);


                        break;
                    case -20:
                        sdkResultCallBack.onFailture(0, "登录取消");
                        channelLoginFail(activity,"Change登录取消");
                        break;
                    case -21:
                        sdkResultCallBack.onFailture(0, "登录失败");
                        channelLoginFail(activity,"Change登录失败");
                        break;
                    default:
                        sdkResultCallBack.onFailture(0, "登录失败");
                        channelLoginFail(activity,"Change登录失败");
                        break;


                }
            }
        });

    }

    /**
     * Forwards the failure text to the login trace's onAfter so failed channel logins are recorded
     * along with the callback.
     */
    private void channelLoginFail(Activity activity,String loginFailMsg){
        AppUtil_OuterAccess.getHmLoginTrace().onAfter(activity,loginFailMsg);
    }
}
