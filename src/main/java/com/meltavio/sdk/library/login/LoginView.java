/*
 * Shows the SDK's login dialog as a process-wide singleton: the first show call inflates a
 * portrait or landscape layout into a full-screen Dialog, looks up six pages and their controls by
 * resource name, and wires click listeners that switch pages or call the request methods here.
 * Only one page is visible at a time, and login, register, quick register and code requests each
 * show the progress dialog, start a timeout thread and post a signed RequestParams2 to the server.
 * Request values come from the static AccountInfo fields rather than the edit boxes, so whatever
 * calls them must fill AccountInfo first.
 */
package com.meltavio.sdk.library.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.network.handler.HttpClient;
import com.meltavio.sdk.library.request.AccountInfo;
import com.meltavio.sdk.library.request.RequestParams2;
import com.meltavio.sdk.library.utils.SdkUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginView {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile LoginView instance = null;

    /**
     * Created in initPage on the first show and then reused by every request method; null before
     * that, which the request methods check.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced on every show call, so the most recent caller's callback is the one handed on, for
     * example to WXEntryActivity in wechatLogin.
     */
    SdkResultCallBack callback;

    /**
     * The six page containers; page switching sets exactly one of them VISIBLE and the rest GONE,
     * as showLoginPage does.
     */
    LinearLayout gameLoginPage;
    LinearLayout gameRegisterPage;
    LinearLayout quickRegisterPage;
    LinearLayout resetPage;
    LinearLayout servicePage;
    // 注册绑定手机页面
    LinearLayout phoneRegisterPage;

    /**
     * Login page inputs; the request methods read AccountInfo rather than these boxes.
     */
    EditText accountEdit;//账号
    EditText passwordEdit;//密码


    EditText registerAccountEdit;
    EditText registerPasswordEdit;
    EditText registerPasswordAgainEdit;
    EditText quickAccountEdit;
    EditText quickPasswordEdit;
    EditText resetAccountEdit;
    private EditText resetCodeEdit;
    private EditText resetPasswordEdit;
    private EditText resetPasswordAgainEdit;
    EditText phoneAccountEdit;
    private EditText phoneCodeEdit;
    EditText phonePasswordEdit;
    EditText phonePasswordAgainEdit;

    String TAG = "LoginViewHandler";

    private ImageView
            loginDismissButton,
            enterGameButton,//游戏登录按钮。。
            wechatLoginButton,
            quickRegisterButton,
            serviceButton,

            registerBackButton,//游戏注册的返回按钮
            registerEnterButton,

            quickRegisterEnterButton,
            quickRegisterBackButton,

            resetBackButton,//忘记密码的返回按钮
            resetGetCodeButton,
            resetConfirmButton,

            serviceBackButton,

            phoneBackButton,
            phoneGetCodeButton,
            phoneEnterButton
            ;

    private TextView goRegisterText,//跳转到游戏注册
            goFindPasswordText,//跳转到忘记密码
            goPhoneRegisterText
            ;

    /**
     * Set only on the first show call; later calls keep this Activity and the dialog built on it,
     * even if a different Activity is passed.
     */
    Activity activity;
    private View contentView;

    /**
     * Null until the first show, and the null check there is what makes the dialog build run only
     * once.
     */
    Dialog dialog;


    private LoginView() {
    }

    /**
     * Double-checked locking: the unsynchronised check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static LoginView getInstance() {
        if (instance == null) {
            synchronized (LoginView.class) {
                if (instance == null) {
                    instance = new LoginView();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化页面
     */
    private void initPage(View contentView) {
        // The order matters: views must be bound before listeners are attached to them, and the
        // login page is shown last so the dialog opens on it.
        progressDialog = new ProgressDialog(activity, 0, false, 0);
        bindViews(contentView);


        bindMainClicks();


        showLoginPage();
    }

    /**
     * 绑定控件
     */
    private void bindViews(View contentView) {
        // Every id is looked up by name in the host app's package through SdkUtils.getResourceId,
        // so the inflated layout must contain each name; a view findViewById cannot find leaves
        // its field null and the later listener or visibility call on it fails.
        gameLoginPage = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin", "id", activity.getPackageName(), activity));
        gameRegisterPage = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister", "id", activity.getPackageName(), activity));
        quickRegisterPage = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce", "id", activity.getPackageName(), activity));
        resetPage = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_reset_psw", "id", activity.getPackageName(), activity));
        servicePage = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_kefu", "id", activity.getPackageName(), activity));
        phoneRegisterPage = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_phone_register", "id", activity.getPackageName(), activity));



        loginDismissButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_iv_dismiss", "id", activity.getPackageName(), activity));
        accountEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_et_account", "id", activity.getPackageName(), activity));
        passwordEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_et_psw", "id", activity.getPackageName(), activity));
        goRegisterText = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_tv_go_account_register", "id", activity.getPackageName(), activity));
        goFindPasswordText = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_tv_go_find_psw", "id", activity.getPackageName(), activity));
        enterGameButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_iv_jiruyouxi", "id", activity.getPackageName(), activity));
        wechatLoginButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_iv_wxlogin", "id", activity.getPackageName(), activity));
        quickRegisterButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_iv_yijianzhuce", "id", activity.getPackageName(), activity));
        serviceButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gamelogin_iv_lianxikefu", "id", activity.getPackageName(), activity));

        registerBackButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_iv_back", "id", activity.getPackageName(), activity));
        registerAccountEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_et_account", "id", activity.getPackageName(), activity));
        registerPasswordEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_et_psw", "id", activity.getPackageName(), activity));
        registerPasswordAgainEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_et_psw_again", "id", activity.getPackageName(), activity));
        registerEnterButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_iv_jinruyouxi", "id", activity.getPackageName(), activity));
        goPhoneRegisterText = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_tv_go_phoneregister", "id", activity.getPackageName(), activity));//跳转绑定手机

        quickRegisterBackButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce_iv_back", "id", activity.getPackageName(), activity));
        quickAccountEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce_et_account", "id", activity.getPackageName(), activity));
        quickPasswordEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce_et_psw", "id", activity.getPackageName(), activity));
        quickRegisterEnterButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_gameregister_yijianzhuce_iv_jinruyouxi", "id", activity.getPackageName(), activity));

        resetBackButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_reset_psw_iv_back", "id", activity.getPackageName(), activity));
        resetAccountEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_reset_psw_et_account", "id", activity.getPackageName(), activity));
        resetCodeEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_reset_psw_et_yanzhengma", "id", activity.getPackageName(), activity));
        resetGetCodeButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_reset_psw_iv_huoquyanzhengma", "id", activity.getPackageName(), activity));
        resetPasswordEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_reset_psw_et_psw", "id", activity.getPackageName(), activity));
        resetPasswordAgainEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_reset_psw_et_psw_again", "id", activity.getPackageName(), activity));
        // 确认修改
        resetConfirmButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_reset_psw_iv_chongshemima", "id", activity.getPackageName(), activity));

        serviceBackButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_kefu_iv_back", "id", activity.getPackageName(), activity));

        phoneBackButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_phone_register_iv_back", "id", activity.getPackageName(), activity));
        phoneAccountEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_phone_register_et_account", "id", activity.getPackageName(), activity));
        phoneCodeEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_phone_register_et_yanzhengma", "id", activity.getPackageName(), activity));
        phoneGetCodeButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_phone_register_iv_huoquyanzhengma", "id", activity.getPackageName(), activity));
        phonePasswordEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_phone_register_et_psw", "id", activity.getPackageName(), activity));
        phonePasswordAgainEdit = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_phone_register_et_psw_again", "id", activity.getPackageName(), activity));
        phoneEnterButton = contentView.findViewById(SdkUtils.getResourceId("id_loginview_page_game_phone_register_iv_jinruyouxi", "id", activity.getPackageName(), activity));

    }

    final void onPageOpen() {
    }

    final void onPageClose() {
    }

    final void onStepNext() {
    }

    final void onStepBack() {
    }

    private void showLoginPage() {
        // Shows only the login page; ShowServiceListener and ShowQuickRegisterListener repeat the
        // same six calls with a different page made visible.
        gameLoginPage.setVisibility(View.VISIBLE);
        gameRegisterPage.setVisibility(View.GONE);
        quickRegisterPage.setVisibility(View.GONE);
        resetPage.setVisibility(View.GONE);
        servicePage.setVisibility(View.GONE);
        phoneRegisterPage.setVisibility(View.GONE);
    }

    /**
     * 绑定主页面的点击事件
     */
    private void bindMainClicks() {
        // Each listener gets this LoginView so it can reach the package-visible pages and fields
        // and call the request methods.
        loginDismissButton.setOnClickListener(new DismissClickListener(this));
        goRegisterText.setOnClickListener(new ShowRegisterListener(this));
        goFindPasswordText.setOnClickListener(new ShowResetListener(this));
        quickRegisterButton.setOnClickListener(new ShowQuickRegisterListener(this));
        serviceButton.setOnClickListener(new ShowServiceListener(this));
        enterGameButton.setOnClickListener(new LoginClickListener(this));
        wechatLoginButton.setOnClickListener(new WechatLoginClickListener(this));

        // The other pages' buttons are wired here too, so one initPage call binds every page even
        // though they start hidden.
        bindRegisterClicks();
        bindQuickRegisterClicks();
        bindResetClicks();
        bindServiceClicks();
        bindPhoneClicks();
    }

    /**
     * 绑定注册界面的点击事件
     */
    private void bindRegisterClicks() {
        registerBackButton.setOnClickListener(new RegisterBackListener(this));
        registerEnterButton.setOnClickListener(new RegisterClickListener(this));
        goPhoneRegisterText.setOnClickListener(new ShowPhoneRegisterListener(this));
    }

    private void bindQuickRegisterClicks() {
        quickRegisterBackButton.setOnClickListener(new QuickRegisterBackListener(this));
        // Reuses the login listener class, given the quick-register account and password boxes
        // instead of the one-argument form used for the main login button.
        quickRegisterEnterButton.setOnClickListener(new LoginClickListener(this, quickAccountEdit, quickPasswordEdit));
    }

    private void bindResetClicks() {
        resetBackButton.setOnClickListener(new ResetBackListener(this));
        resetGetCodeButton.setOnClickListener(new PhoneBindClickListener(this));
    }

    private void bindServiceClicks() {
        serviceBackButton.setOnClickListener(new ServiceBackListener(this));
    }

    private void bindPhoneClicks() {
        phoneBackButton.setOnClickListener(new PhoneBackListener(this));
        phoneEnterButton.setOnClickListener(new PhoneRegisterClickListener(this));
    }

    /**
     * 快速注册
     */
    final void quickRegister() {
        // Shows the progress dialog only if it exists and is not already up, so overlapping
        // requests do not show it twice.
        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();
        }
        new QuickRegisterTimeoutThread(this).start();

        // Apart from the default parameters RequestParams2 adds, this request sends nothing, and
        // AccountInfoCallback handles the reply.
        RequestParams2 params = new RequestParams2(activity);
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/login/quickRegister", params, new AccountInfoCallback(this));

    }

    /**
     * 注册
     */
    final void register() {
        // Same guard as quickRegister: the dialog is shown only if initPage has created it and it
        // is not already showing.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        new RegisterTimeoutThread(this).start();

        RequestParams2 params = new RequestParams2(activity);
        // Sends AccountInfo.userName and password as they stand, not the register page's edit
        // boxes, so they must be filled before this call.
        params.put("userName", AccountInfo.userName);
        params.put("password", AccountInfo.password);

        // Register replies go to RegisterCallback, distinct from the LoginCallback used by
        // normalLogin.
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/login/register", params, new RegisterCallback(this));

    }


    /**
     * 显示登录窗口
     */
    public void show(Activity activitys, SdkResultCallBack callBack) {
        callback = callBack;
        // The dialog is built once; later calls only refresh the login-method switches and show it
        // again.
        if (dialog == null) {

            activity = activitys;
            dialog = new Dialog(activity, SdkUtils.getResourceId("hand_WaitProgressDialog", "style", activity.getPackageName(), activity));

            boolean orientation;
            // The layout is chosen from the orientation at the first call only: portrait picks the
            // _port layout, any other value the _land one.
            if (SdkUtils.getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT) {
                orientation = true;
            } else {
                orientation = false;
            }
            contentView = LayoutInflater.from(activity).inflate(SdkUtils.getResourceId(orientation ? "hand_online_layout_view_login_port" : "hand_online_layout_view_login_land", "layout", activity.getPackageName(), activity), null);
            dialog.setContentView(contentView);
            // The dismiss and show listeners are registered once and stay for the dialog's
            // lifetime, since the dialog is reused.
            dialog.setOnDismissListener(new DialogDismissListener(this));
            dialog.setOnShowListener(new DialogShowListener(this));
            Window targetWindow = dialog.getWindow();
            targetWindow.setWindowAnimations(SdkUtils.getResourceId("hand_settingview_dialogAnimation", "style", activity.getPackageName(), activity));
            targetWindow.setGravity(Gravity.CENTER);

            // Sets the window to the full pixel size of the default display, e.g. 1080 by 2340 on
            // such a screen, so the dialog covers it.
            WindowManager.LayoutParams params = targetWindow.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
            targetWindow.setAttributes(params);
            // initPage runs after setContentView so the views it looks up are already inflated in
            // contentView.
            initPage(contentView);
        }
        // Runs on every show, so switches saved by a later startup reply take effect the next time
        // the dialog opens.
        refreshLoginMethods();
        dialog.show();
    }
    public void refreshLoginMethods() {
        //检测登录方式
        if (contentView != null && activity != null) {
            contentView.findViewById(SdkUtils.getResourceId("id_layout_login_method_control_wechatLogin_top","id",activity.getPackageName(),activity)).setVisibility(SdkUtils.isWechatLogin(activity) ? View.VISIBLE : View.GONE);
            contentView.findViewById(SdkUtils.getResourceId("id_layout_login_method_control_wechatLogin_bottom","id",activity.getPackageName(),activity)).setVisibility(SdkUtils.isWechatLogin(activity) ? View.VISIBLE : View.GONE);
            contentView.findViewById(SdkUtils.getResourceId("id_layout_login_method_control_yijianzhuce_top","id",activity.getPackageName(),activity)).setVisibility(SdkUtils.isQuickRegister(activity) ? View.VISIBLE : View.GONE);
            contentView.findViewById(SdkUtils.getResourceId("id_layout_login_method_control_yijianzhuce_bottom","id",activity.getPackageName(),activity)).setVisibility(SdkUtils.isQuickRegister(activity) ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * 帐号登录
     */
    public void normalLogin() {
        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();
        }
        // Started before the request is posted; each call starts its own LoginTimeoutThread.
        new LoginTimeoutThread(this).start();

        RequestParams2 params = new RequestParams2(activity);
        // Like register, takes the credentials from the static AccountInfo fields.
        params.put("userName", AccountInfo.userName);
        params.put("password", AccountInfo.password);
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/login/normalLogin", params, new LoginCallback(this));

    }


    /**
     * 请求发送验证码
     */
    public void requestVerificationCode() {
        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();
        }
        new BindTimeoutThread(this).start();

        RequestParams2 params = new RequestParams2(activity);
        // phoneNumber and codeType come from AccountInfo; the reply goes to ResetPasswordCallback
        // whatever the codeType.
        params.put("phoneNumber", AccountInfo.phoneNumber);
        params.put("type", AccountInfo.codeType);
        HttpClient.getInstance().post(ApiConfig.baseUrl + "/api/login/getVerificationCode", params, new ResetPasswordCallback(this));

    }
    /**
     * 微信登录
     */
    public void wechatLogin() {
        // The current callback is handed to WXEntryActivity before the request is sent, since the
        // authorisation reply is handled there rather than in this class.
        WXEntryActivity.setSdkResultCallBack(callback);
        // Created on each call with the app id stored through SdkUtils, so a changed id is used at
        // the next login.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SdkUtils.getWechatAppId(activity), false);

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests the user-info scope in the authorisation request; the state
        // string is sent back unchanged with the reply.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
}
