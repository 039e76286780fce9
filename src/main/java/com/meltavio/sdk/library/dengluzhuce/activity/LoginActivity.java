/*
 * Shows the SDK's account login screen as a centered window sized from the display, and reports
 * results through the static SdkResultCallBack that must be set before launch. onCreate sizes the
 * window, loads the stored username history and calls initView. initView resolves every view by
 * resource name through ResourceUtil and routes its clicks to onClick. onClick tells the controls
 * apart by id: the login button checks the input and posts it to the server, and the WeChat icon
 * starts a WeChat auth request. Other controls open the register or help screens, toggle password
 * masking, or drop down past usernames through MyListAdapter. The lifecycle hooks save the
 * history, prefill saved credentials and write finish and resume flags through ResourceUtil.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.meltavio.sdk.library.app.SdkHttp;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class LoginActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    public EditText mEdtName;
    public EditText mEdtPass;
    public Button mBtnLogin;
    public Button mBtnRegister;
    public Button id_login_register_go;
    ImageView id_login_iv_help;
    ImageView id_login_iv_indicator;
    ImageView id_login_iv_indicator_up;
    PopupWindow popupWindow;
    MyListAdapter myListAdapter;
    private LinearLayout id_login_ll_nametext;
    private ListView id_login_lv_historyinfo;
    private View lineView;
    private View popView;
    /**
     * Set when WeChat login starts; onPause and onUserLeaveHint then write finish flag 0 in place
     * of 1.
     */
    private boolean isWeixinFinish;
    /**
     * Ordered copy of the username history that MyListAdapter reads by position; onCreate fills it
     * from userNameSet and each login adds a name it does not yet hold.
     */
    List<String> userNameList = new ArrayList<String>();
    /**
     * Replaced in onCreate by the stored history (kept empty when none is stored) and written back
     * in onDestroy; being a set, a name entered twice is kept once.
     */
    HashSet<String> userNameSet = new HashSet<String>();
    private PowerManager powerManager;
    /**
     * Refers to the running screen from onCreate until onDestroy clears it.
     */
    private static Activity instance;
    private ImageView id_login_iv_psw_open;
    private ImageView id_login_iv_psw_close;
    private TextView id_login_forgetPassword;
    private InputMethodManager inputMethodManager;
    private ImageView id_login_iv_wx;
    private ImageView id_login_iv_qq;
    /**
     * Set just before the register screen opens so the onUserLeaveHint that follows skips writing
     * finish flag 1; every onUserLeaveHint clears it again.
     */
    private boolean isNotSetHomeFinish;

    /**
     * One callback shared by all instances and passed on to RegisterActivity and WXEntryActivity;
     * login success and the back press report through it, so it must be set before this activity
     * starts.
     */
    static SdkResultCallBack sdkResultCallBack;
    /**
     * Created in onCreate; shown when a login request starts and dismissed in onFinish or onPause.
     */
    ProgressDialog waitDialog;
    public static void setSdkResultCallBack(SdkResultCallBack sdkResultCallBack) {
        LoginActivity.sdkResultCallBack = sdkResultCallBack;
    }

    /**
     * Checks the name before the password and toasts only the first failure, so a bad name hides
     * the password message; returns true only when both checks pass.
     */
    public boolean canLogin() {
        boolean flag = false;
        if (!isNameAviable()) {
            ToastUtils.show(LoginActivity.this, "请重新检查用户名格式");
        } else if (!isPassAviable()) {
            ToastUtils.show(LoginActivity.this, "请重新检查密码格式");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * IDs are looked up by name with the package and context of SdkInit's activity rather than
     * compiled constants; this must run after setContentView, which onCreate ensures.
     */
    public void initView() {

        int idEdtName = ResourceUtil.getResourceId("id_login_etName",
                "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy());
        mEdtName = findViewById(idEdtName);
        mEdtName.addTextChangedListener(new MyLoginTextWatch(mEdtName));

        int idEdtNPass = ResourceUtil.getResourceId(
                "id_login_etPassword", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy());
        mEdtPass = findViewById(idEdtNPass);
        mEdtPass.addTextChangedListener(new MyLoginTextWatch(mEdtPass));


        int idBtnLogin = ResourceUtil.getResourceId("btn_login", "id",
                SdkInit.getSdkInitActivtiy().getPackageName(),
                SdkInit.getSdkInitActivtiy());
        mBtnLogin = findViewById(idBtnLogin);
        // The activity itself listens for clicks on every control, and onClick separates them by
        // id.
        mBtnLogin.setOnClickListener(this);

        id_login_iv_help = findViewById(ResourceUtil
                .getResourceId("id_login_iv_help", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_help.setOnClickListener(this);

        id_login_register_go = findViewById(ResourceUtil
                .getResourceId("id_login_register_go", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_register_go.setOnClickListener(this);

        id_login_iv_indicator = findViewById(ResourceUtil
                .getResourceId("id_login_iv_indicator_down", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_indicator.setOnClickListener(this);
        id_login_iv_indicator_up = findViewById(ResourceUtil
                .getResourceId("id_login_iv_indicator_up", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_indicator_up.setOnClickListener(this);

        // The name field gets a click listener too, so tapping it can close an open dropdown.
        mEdtName.setOnClickListener(this);

        id_login_iv_psw_close = findViewById(ResourceUtil
                .getResourceId("id_login_iv_psw_close", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_psw_close.setOnClickListener(this);
        id_login_iv_psw_open = findViewById(ResourceUtil
                .getResourceId("id_login_iv_psw_open", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_psw_open.setOnClickListener(this);

        // The dropdown content is inflated once here and reused by every PopupWindow that showPop
        // creates.
        popView = LayoutInflater.from(SdkInit.getSdkInitActivtiy()).inflate(ResourceUtil.getResourceId("hand_layout_listview_pop",
                "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), null);

        lineView = findViewById(ResourceUtil
                .getResourceId("id_login_line", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_lv_historyinfo = popView.findViewById(ResourceUtil
                .getResourceId("id_layoutlistviewpop_lv", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        // Picking a history row copies its name into the name field, closes the dropdown, flips
        // the arrow back down and re-masks the password, the same state the psw_close click
        // leaves.
        id_login_lv_historyinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                TextView id_layoutnamelist_tv_name = view.findViewById(ResourceUtil.getResourceId("id_layoutnamelist_tv_name", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
                mEdtName.setText(id_layoutnamelist_tv_name.getText().toString());
                popupWindow.dismiss();
                id_login_iv_indicator.setVisibility(View.VISIBLE);
                id_login_iv_indicator_up.setVisibility(View.GONE);
                // The password variation masks the characters; the cursor is then placed after the
                // last character.
                mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Editable etable = mEdtPass.getText();
                Selection.setSelection(etable, etable.length());
                id_login_iv_psw_open.setVisibility(View.VISIBLE);
                id_login_iv_psw_close.setVisibility(View.GONE);
            }
        });

        // Attached to the list only when the down arrow opens the dropdown.
        myListAdapter = new MyListAdapter();


        id_login_forgetPassword = findViewById(ResourceUtil.getResourceId("id_login_forgetPassword",
                "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_forgetPassword.setOnClickListener(this);

        id_login_iv_wx = findViewById(ResourceUtil
                .getResourceId("id_login_iv_wx", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_wx.setOnClickListener(this);
        // The WeChat icon appears only when a WeChat app id is configured; the secret stays on the server.
        if(!TextUtils.isEmpty(ResourceUtil.getWxAppId(LoginActivity.this))){
            id_login_iv_wx.setVisibility(View.VISIBLE);
        }else {
            id_login_iv_wx.setVisibility(View.GONE);
        }
        id_login_iv_qq = findViewById(ResourceUtil
                .getResourceId("id_login_iv_qq", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy()));
        id_login_iv_qq.setOnClickListener(this);
        // 隐藏qq
        id_login_iv_qq.setVisibility(View.GONE);


    }

    /**
     * Fails and focuses the field when the trimmed name is empty; otherwise needs at least 6
     * characters counted before trimming, so "abcde" fails and "abcdef" passes.
     */
    public boolean isNameAviable() {
        boolean flag = false;
        if (mEdtName.getText().toString().trim().equals("") || mEdtName.getText().toString().trim().isEmpty()) {
            mEdtName.requestFocus();
        } else if (mEdtName.getText().toString().length() < 6) {

        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Needs at least 6 characters after trimming and focuses the password field on failure; for
     * example " abc12 " trims to 5 characters and fails.
     */
    public boolean isPassAviable() {
        boolean flag = false;
        if (mEdtPass.getText().toString().trim().length() < 6) {
            mEdtPass.requestFocus();
        } else if (mEdtPass.getText().toString().trim().equals("") || mEdtPass.getText().toString().trim().isEmpty()) {
            mEdtPass.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Reports code 0 with the leave-login message through the shared callback before closing, so
     * sdkResultCallBack must be set by now.
     */
    public void onBackPressed() {
        sdkResultCallBack.onFailture(0, "退出登录页");
        super.onBackPressed();
    }

    /**
     * Each branch compares the clicked view's id with an id resolved by name; the branches are
     * separate ifs, but a view carries one id, so one click runs at most one of them.
     */
    public void onClick(View v) {
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_iv_wx", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())) {

            // Gives WXEntryActivity the same callback so the WeChat flow reports through the
            // listener this screen was given.
            if (sdkResultCallBack != null) {
                WXEntryActivity.setSdkResultCallBack(sdkResultCallBack);
            }
            ResourceUtil.setLoginType(SdkInit.getSdkInitActivtiy(), 1);
            // The API is built with the configured WeChat app id, and sending a SendAuth request
            // with the snsapi_userinfo scope asks the WeChat app to authorize the user.
            IWXAPI api = WXAPIFactory.createWXAPI(SdkInit.getSdkInitActivtiy(), ResourceUtil.getWxAppId(SdkInit.getSdkInitActivtiy()), false);

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);


            // Marks this finish as started by WeChat so the onPause that follows writes finish
            // flag 0.
            isWeixinFinish = true;
            finish();
            Toast.makeText(LoginActivity.this, "微信正在登录中...", Toast.LENGTH_LONG).show();

        }
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_iv_qq", "id", SdkInit.getSdkInitActivtiy()
                .getPackageName(), SdkInit.getSdkInitActivtiy())) {

        }
        if (v.getId() == ResourceUtil
                .getResourceId("id_layoutnamelist_delete", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())) {


        }


        if (v.getId() == ResourceUtil
                .getResourceId("btn_login", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())) {
            if (!canLogin()) {
                return;
            }
            // The name enters the history before the request is sent, so it is kept even if the
            // login fails.
            String username = mEdtName.getText().toString();
            boolean isRepeat = true;
            if (userNameList != null && userNameList.size() >= 0) {
                for (int i = 0; i < userNameList.size(); i++) {
                    // isRepeat becomes false when the name is already listed, which keeps the
                    // display list free of duplicates.
                    if (username.equals(userNameList.get(i))) {
                        isRepeat = false;
                    }
                }
            }
            // The set is what onDestroy saves, and it drops duplicates by itself.
            userNameSet.add(username);
            if (isRepeat) {
                MessageUtils.log("LoginActivity", "onClick: " + isRepeat + "====" + username);
                userNameList.add(username);
            }

            final String userpass = mEdtPass.getText().toString();

            // Help, register and login stay disabled until the server answers, so the request
            // cannot be sent twice; a failed login re-enables them.
            id_login_iv_help.setEnabled(false);
            id_login_register_go.setEnabled(false);
            mBtnLogin.setEnabled(false);


            waitDialog.show();

            // Besides the typed name and password, the form carries the app id, channel, device
            // id, SDK version and WeChat integration flag read from ResourceUtil and SdkVersion.
            RequestParams params = new RequestParams();
            params.put("appid", String.valueOf(ResourceUtil.getAppId(LoginActivity.this)));
            params.put("username", username);
            params.put("password", userpass);
            params.put("channelId", ResourceUtil.getChannelId(LoginActivity.this));
            params.put("deviceId", ResourceUtil.getDeviceId(LoginActivity.this));
            params.put("sversion", String.valueOf(SdkVersion.getVersion()));
            params.put("integrateWx", ResourceUtil.getIntegrateWx(LoginActivity.this));

            MessageUtils.log(TAG, "onClick: "+ResourceUtil.getChannelId(LoginActivity.this));


            // Posts the form to /api/login under ApiConfig.baseUrl; the handler callbacks below
            // update this screen's views.
            SdkHttp.post(ApiConfig.baseUrl + "/api/login", params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // 登录请求成功的回调
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        String reg = "";
                        try {
                            // 按 UTF-8 解码返回数据, 避免乱码
                            reg = new String(responseBody, "UTF-8");
                            JSONObject loginRet = new JSONObject(reg);
                            // A code of 0 in the JSON body means success, and a missing code reads
                            // as -1 and counts as failure. On success the raw JSON text goes to
                            // the callback with result type 2 and the screen closes; otherwise the
                            // buttons come back and the server's msg is toasted.
                            if (loginRet.optInt("code", -1) == 0) {
                                sdkResultCallBack.onSuccess(2, reg);

                                finish();
                            } else {
                                id_login_iv_help.setEnabled(true);
                                id_login_register_go.setEnabled(true);
                                mBtnLogin.setEnabled(true);
                                ToastUtils.show(LoginActivity.this, loginRet.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            id_login_iv_help.setEnabled(true);
                            id_login_register_go.setEnabled(true);
                            mBtnLogin.setEnabled(true);
                            ToastUtils.show(LoginActivity.this, "登录失败，请稍后重试～");
                        }
                    }
                }

                // Network or HTTP errors re-enable the three buttons and show a general network
                // message.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // 请求失败调函数
                    id_login_iv_help.setEnabled(true);
                    id_login_register_go.setEnabled(true);
                    mBtnLogin.setEnabled(true);
                    ToastUtils.show(LoginActivity.this, "当前网络环境不佳，请检查后重试～");

                }

                // onFinish follows both success and failure, so the wait dialog is dismissed
                // whatever the outcome.
                @Override
                public void onFinish() {
                    super.onFinish();

                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }

                }
            });
        }

        // The down arrow opens the dropdown only when at least one past name exists; the arrows
        // swap so the up arrow can close it.
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_iv_indicator_down", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())
                ) {
            if (userNameList.size() >= 1) {
                id_login_iv_indicator_up.setVisibility(View.VISIBLE);
                id_login_iv_indicator.setVisibility(View.GONE);
                // Setting the adapter on each opening makes the list read userNameList afresh,
                // including names added since the last opening.
                id_login_lv_historyinfo.setAdapter(myListAdapter);
                showPop();
            }
        }
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_iv_indicator_up", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())) {
            popupWindow.dismiss();
            id_login_iv_indicator.setVisibility(View.VISIBLE);
            id_login_iv_indicator_up.setVisibility(View.GONE);
        }

        // The closed-eye icon masks the password with input type 129 and shows the open-eye icon,
        // so the next click reverses it.
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_iv_psw_close", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())) {
            id_login_iv_psw_open.setVisibility(View.VISIBLE);
            id_login_iv_psw_close.setVisibility(View.GONE);
            mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = mEdtPass.getText();
            Selection.setSelection(etable, etable.length());
        }

        // The visible-password variation shows the password as plain text; the cursor goes back
        // to the end as in the masking branch.
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_iv_psw_open", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())) {
            id_login_iv_psw_close.setVisibility(View.VISIBLE);
            id_login_iv_psw_open.setVisibility(View.GONE);
            mEdtPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable etable = mEdtPass.getText();
            Selection.setSelection(etable, etable.length());
        }

        // The callback is handed over before RegisterActivity starts, and isNotSetHomeFinish is
        // set first because starting another activity makes Android call onUserLeaveHint here.
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_register_go", "id",
                        SdkInit.getSdkInitActivtiy().getPackageName(),
                        SdkInit.getSdkInitActivtiy())) {
            RegisterActivity.setSdkResultCallBack(sdkResultCallBack);
            isNotSetHomeFinish = true;
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            startActivity(intent);
            finish();
        }

        // Help and forgot-password both open HelpActivity, with an intent extra naming the page
        // and a from extra of login, then close this screen.
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_iv_help", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())) {
            Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
            intent.putExtra("intent", "help");
            intent.putExtra("from", "login");
            startActivity(intent);
            finish();
        }

        if (v.getId() == ResourceUtil
                .getResourceId("id_login_forgetPassword", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())) {
            Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
            intent.putExtra("intent", "forgetpassword");
            intent.putExtra("from", "login");
            startActivity(intent);
            finish();
        }

        // Tapping the name field closes an open dropdown and restores the down arrow.
        if (v.getId() == ResourceUtil
                .getResourceId("id_login_etName", "id", SdkInit.getSdkInitActivtiy()
                        .getPackageName(), SdkInit.getSdkInitActivtiy())
                ) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                id_login_iv_indicator.setVisibility(View.VISIBLE);
                id_login_iv_indicator_up.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not close it.
        this.setFinishOnTouchOutside(false);
        setContentView(ResourceUtil.getResourceId("hand_activity_login", "layout", SdkInit
                .getSdkInitActivtiy().getPackageName(), SdkInit
                .getSdkInitActivtiy()));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        MessageUtils.log("LoginActivity", "onCreate: " + heightPixels + "--" + widthPixels);
        // The branches run from the largest screen down, and the first whose height and width
        // minimums both hold sets the size. A 1920x1080 screen gets 1080*0.6=648 by 1920*0.55=1056
        // pixels. A 2340x1080 screen also lands in the second branch, because 2340 is under 2400,
        // giving 648 by 1287.
        if (heightPixels >= 1440 && widthPixels >= 2400) {
            MessageUtils.log("LoginActivity", "onCreate: " + heightPixels + "--" + widthPixels);
            lp.height = (int) (heightPixels * 0.55);
            lp.width = (int) (widthPixels * 0.55);
        } else if (heightPixels >= 1080 && widthPixels >= 1920) {
            MessageUtils.log("LoginActivity", "onCreate: " + heightPixels + "--" + widthPixels);
            lp.height = (int) (heightPixels * 0.6);
            lp.width = (int) (widthPixels * 0.55);
        } else if (heightPixels >= 1080 && widthPixels >= 1770) {
            lp.height = (int) (heightPixels * 0.62);
            lp.width = (int) (widthPixels * 0.55);
        } else if (heightPixels >= 1080 && widthPixels >= 1690) {
            MessageUtils.log("LoginActivity", "onCreate: ================");
            lp.height = (int) (heightPixels * 0.54);
            lp.width = (int) (widthPixels * 0.55);
        }else if (heightPixels >= 1080 && widthPixels >= 1600) {
            lp.height = (int) (heightPixels * 0.54);
            lp.width = (int) (widthPixels * 0.55);
        } else if (heightPixels >= 720 && widthPixels >= 1200) {
            MessageUtils.log("LoginActivity", "onCreate: " + heightPixels + "--" + widthPixels);
            lp.height = (int) (heightPixels * 0.62);
            lp.width = (int) (widthPixels * 0.6);
        } else if (heightPixels >= 720 && widthPixels >= 1000) {
            lp.height = (int) (heightPixels * 0.54);
            lp.width = (int) (widthPixels * 0.6);
        } else if (heightPixels >= 700 && widthPixels >= 900) {
            MessageUtils.log("LoginActivity", "onCreate: " + heightPixels + "--" + widthPixels);
            lp.height = (int) (heightPixels * 0.58);
            lp.width = (int) (widthPixels * 0.6);
        } else if (heightPixels >= 500 && widthPixels >= 900) {
            lp.height = (int) (heightPixels * 0.55);
            lp.width = (int) (widthPixels * 0.5);
        } else if (heightPixels >= 470 && widthPixels >= 790) {
            lp.height = (int) (heightPixels * 0.7);
            lp.width = (int) (widthPixels * 0.6);
        } else if (heightPixels >= 160 && widthPixels >= 140) {
            MessageUtils.log("LoginActivity", "onCreate: " + heightPixels + "--" + widthPixels);
            lp.height = (int) (heightPixels * 0.7);
            lp.width = (int) (widthPixels * 0.7);
        } else {
            MessageUtils.log("LoginActivity", "onCreate: " + heightPixels + "--" + widthPixels);
            lp.height = (int) (heightPixels * 0.62);
            lp.width = (int) (widthPixels * 0.6);
        }
        // Full opacity and no dimming of what lies behind the window.
        lp.alpha = 1.0f; // 透明度
        lp.dimAmount = 0.0f; // 黑暗度
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
        waitDialog = new ProgressDialog(this, 0, false);
        HashSet<String> storedNames = (HashSet<String>) ResourceUtil.getUserNameHistory(this);
        if (storedNames != null) {
            userNameSet = storedNames;
        }
        for (int i = 0; i < userNameList.size(); i++) {
            userNameList.remove(i);
        }
        // A null history leaves the list as it stands; the HashSet's iteration order decides the
        // order of the dropdown rows.
        if (userNameSet != null) {
            for (String u : userNameSet) {
                userNameList.add(u);
            }
        }

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        instance = this;

        initView();
    }

    @Override
    protected void onDestroy() {
        // Saves the username set, including names entered in this session, and closes any open
        // dropdown so it does not outlive the window.
        super.onDestroy();
        ResourceUtil.saveUserNameHistory(this, userNameSet);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        instance = null;
    }

    @Override
    protected void onPause() {
        // Any pause ends this screen: the wait dialog closes, the login button is re-enabled and
        // finish always runs.
        super.onPause();
        DCTrackingAgent.pause(this);
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        if (!mBtnLogin.isEnabled()) {
            mBtnLogin.setEnabled(true);
        }
        // Writes finish flag 1 when the screen is off and flag 0 when WeChat login started; the
        // WeChat check runs second, so it wins when both hold.
        if (!powerManager.isScreenOn()) {
            ResourceUtil.setFinishFlag(this, 1);
        }
        if (isWeixinFinish) {
            ResourceUtil.setFinishFlag(this, 0);
        }

        finish();
        MessageUtils.log(TAG, "onPause: ");
    }

    @Override
    protected void onResume() {
        // When ResourceUtil holds a saved name, both fields are filled from the saved name and
        // password, the password is masked and both cursors go to the end; resume flag 0 is
        // written every time.
        super.onResume();
        DCTrackingAgent.resume(this);

        if (!TextUtils.isEmpty(ResourceUtil.getSavedName(this))) {
            mEdtName.setText(ResourceUtil.getSavedName(this));
            mEdtName.setSelection(ResourceUtil.getSavedName(this).length());
            mEdtPass.setText(ResourceUtil.getSavedPassword(this));
            mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = mEdtPass.getText();
            Selection.setSelection(etable, etable.length());
            id_login_iv_psw_open.setVisibility(View.VISIBLE);
            id_login_iv_psw_close.setVisibility(View.GONE);
        }
        ResourceUtil.setResumeFlag(this, 0);


    }

    @Override
    protected void onUserLeaveHint() {
        // Android calls this when the user sends the activity to the background, such as by
        // pressing Home or when this activity starts another. It writes finish flag 1 unless the
        // register screen is opening, and WeChat login overrides that with 0. The register marker
        // is then cleared so it applies only once.
        super.onUserLeaveHint();
        if (!isNotSetHomeFinish) {
            ResourceUtil.setFinishFlag(this, 1);
            MessageUtils.log("LoginActivity", "onUserLeaveHint: ");
        }
        if (isWeixinFinish) {
            ResourceUtil.setFinishFlag(this, 0);
        }
        isNotSetHomeFinish = false;
    }

    // PopupWindow实现与EditView相同宽度下拉框
    public void showPop() {
        // Each call builds a new PopupWindow as wide as the line view and as tall as twice the
        // name field plus 30 pixels, so a 100-pixel field gives a 230-pixel dropdown. It hangs
        // below the line, and the soft keyboard is hidden so it does not cover the list.
        popupWindow = new PopupWindow(popView, lineView.getWidth(), mEdtName.getHeight() * 2 + 30);
        popupWindow.update();
        popupWindow.showAsDropDown(lineView);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtName.getWindowToken(), 0);
    }

    private class MyLoginTextWatch implements TextWatcher {

        EditText mListenerET;

        public MyLoginTextWatch(EditText editText) {
            mListenerET = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    }

    // 历史用户名下拉列表
    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count and the rows both come from userNameList, so the dropdown shows the
            // list as it is when the adapter is set.
            return userNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return userNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since rows have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated from the SDK's name-list layout only when no recycled view is
            // offered, and its name TextView is then refilled for the position.
            if (convertView == null) {
                convertView = LayoutInflater.from(SdkInit.getSdkInitActivtiy()).inflate(ResourceUtil.getResourceId("hand_layout_namelist",
                        "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), parent, false);
            }
            TextView id_layoutnamelist_tv_name = convertView.findViewById(ResourceUtil.getResourceId("id_layoutnamelist_tv_name", "id", SdkInit.getSdkInitActivtiy()
                    .getPackageName(), SdkInit.getSdkInitActivtiy()));
            id_layoutnamelist_tv_name.setText(userNameList.get(position));
            return convertView;
        }

    }

}
