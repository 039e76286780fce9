/*
 * onCreate resolves the layout and views by name through ResourceUtil against the Activity stored
 * by SdkInit, so SdkInit must first have been built with an Activity. Pressing register validates
 * the input, disables both buttons, shows a wait dialog and posts the form. The response handler
 * then either hands the result to the static sdkResultCallBack and closes, or re-enables the
 * buttons and shows a toast. The callback must be set through setSdkResultCallBack before a
 * register succeeds.
 */
package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.meltavio.sdk.library.app.SdkHttp;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.utils.ResourceUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The account register screen LoginActivity opens. Checks the input as LoginActivity does, posts it
 * to /api/register, and on success saves the name and password for the login screen, reports the
 * server's JSON as result type 2 and closes. Back returns to LoginActivity.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    EditText mEdtName;
    EditText mEdtPass;
    EditText mEdtPassAgain;
    Button mBtnRegister;
    Button id_register_login_go;
    /**
     * Shown while the register request is in flight and dismissed in onFinish.
     */
    ProgressDialog waitDialog;

    /** Handed over by LoginActivity before this screen starts. */
    static SdkResultCallBack sdkResultCallBack;

    /**
     * Static, so the callback outlives this Activity, and a later call replaces it.
     */
    public static void setSdkResultCallBack(SdkResultCallBack sdkResultCallBack) {
        RegisterActivity.sdkResultCallBack = sdkResultCallBack;
    }

    /**
     * Resolves an id from its resource name in the package of the Activity SdkInit stored; every
     * view lookup below uses it.
     */
    private int id(String name) {
        return ResourceUtil.getResourceId(name, "id", SdkInit.getSdkInitActivtiy().getPackageName(),
                SdkInit.getSdkInitActivtiy());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFinishOnTouchOutside(false);
        setContentView(ResourceUtil.getResourceId("hand_activity_register", "layout",
                SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        waitDialog = new ProgressDialog(this, 0, false);
        mEdtName = findViewById(id("id_register_etName"));
        mEdtPass = findViewById(id("id_register_etPassword"));
        mEdtPassAgain = findViewById(id("id_register_etPasswordAgain"));
        mBtnRegister = findViewById(id("btn_register"));
        mBtnRegister.setOnClickListener(this);
        id_register_login_go = findViewById(id("id_register_login_go"));
        id_register_login_go.setOnClickListener(this);
    }

    /** The same checks as LoginActivity.canLogin, then the two passwords must be equal. */
    public boolean canRegister() {
        String name = mEdtName.getText().toString();
        String pass = mEdtPass.getText().toString().trim();
        // The name's length counts surrounding spaces, but the password's length is taken after
        // trimming. A three-letter name padded with two spaces on each side passes (length 7),
        // while a five-character password plus one space fails (trimmed length 5). The equality
        // check that follows compares the untrimmed text, so trailing spaces must match too.
        if (name.trim().isEmpty() || name.length() < 6) {
            mEdtName.requestFocus();
            ToastUtils.show(this, "请重新检查用户名格式");
        } else if (pass.length() < 6) {
            mEdtPass.requestFocus();
            ToastUtils.show(this, "请重新检查密码格式");
        } else if (!mEdtPass.getText().toString().equals(mEdtPassAgain.getText().toString())) {
            mEdtPassAgain.requestFocus();
            ToastUtils.show(this, "两次输入的密码不一致");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id("id_register_login_go")) {
            backToLogin();
        }
        if (v.getId() == id("btn_register")) {
            if (!canRegister()) {
                return;
            }
            final String username = mEdtName.getText().toString();
            final String userpass = mEdtPass.getText().toString();
            // Both buttons are disabled so the form cannot be sent twice; they are re-enabled only
            // on a non-zero code or a network failure.
            mBtnRegister.setEnabled(false);
            id_register_login_go.setEnabled(false);
            waitDialog.show();

            RequestParams params = new RequestParams();
            // The form also carries the channel and device ids from ResourceUtil and the SDK
            // version.
            params.put("appid", String.valueOf(ResourceUtil.getAppId(this)));
            params.put("username", username);
            params.put("password", userpass);
            params.put("channelId", ResourceUtil.getChannelId(this));
            params.put("deviceId", ResourceUtil.getDeviceId(this));
            params.put("sversion", String.valueOf(SdkVersion.getVersion()));

            // The handler is created on the main thread, so its callbacks run there and can touch
            // the views.
            SdkHttp.post(ApiConfig.baseUrl + "/api/register", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The body is decoded as UTF-8; a body that is not JSON throws into the
                        // catch below, which only prints the trace.
                        String reg = new String(responseBody, "UTF-8");
                        JSONObject registerRet = new JSONObject(reg);
                        // Code 0 is a new account: saved so the login screen fills it on its next
                        // resume, then reported as a login (type 2) would be.
                        if (registerRet.optInt("code", -1) == 0) {
                            ResourceUtil.saveAccount(RegisterActivity.this, username, userpass);
                            sdkResultCallBack.onSuccess(2, reg);
                            finish();
                        } else {
                            // Any code other than 0, including a missing code (read as -1),
                            // re-enables the buttons and shows the server's msg.
                            mBtnRegister.setEnabled(true);
                            id_register_login_go.setEnabled(true);
                            ToastUtils.show(RegisterActivity.this, registerRet.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On a transport or HTTP error the form becomes usable again and a generic
                    // network message appears.
                    mBtnRegister.setEnabled(true);
                    id_register_login_go.setEnabled(true);
                    ToastUtils.show(RegisterActivity.this, "当前网络环境不佳，请检查后重试～");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish follows both onSuccess and onFailure, so the dialog closes on
                    // either outcome.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the login link share the same path back to the login screen.
        backToLogin();
    }

    /** Opens the login screen again (LoginActivity finished itself to open this one). */
    void backToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
