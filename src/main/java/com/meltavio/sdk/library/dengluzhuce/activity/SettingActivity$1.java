package com.meltavio.sdk.library.dengluzhuce.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.common.SystemUtils;
import com.meltavio.sdk.library.utils.AppInfoUtils;

/**
 * Switches the settings screen between its pages by message code; each code sets the header title
 * and back controls. Codes not listed here, such as 3, 7 and 10, change nothing.
 */
class SettingActivity$1 extends Handler {
    final SettingActivity activity;

    SettingActivity$1(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0 is View.VISIBLE, so the back icon and its container both show; usercenterTitle is kept
        // equal to the header text.
        if (msg.what == 0) {
            this.activity.id_setting_iv_back.setVisibility(0);
            this.activity.id_setting_ll_back.setVisibility(0);
            this.activity.id_setting_title.setText("设置昵称");
            this.activity.usercenterTitle = "设置昵称";
        }
        if (msg.what == 1) {
            this.activity.id_setting_iv_back.setVisibility(0);
            this.activity.id_setting_ll_back.setVisibility(0);
            this.activity.id_setting_title.setText("修改密码");
            this.activity.usercenterTitle = "修改密码";
        }
        if (msg.what == 2) {
            this.activity.id_setting_iv_back.setVisibility(0);
            this.activity.id_setting_ll_back.setVisibility(0);
            this.activity.id_setting_title.setText("账户安全");
            this.activity.usercenterTitle = "账户安全";
        }
        int i = msg.what;
        if (msg.what == 4) {
            this.activity.id_setting_iv_back.setVisibility(0);
            this.activity.id_setting_ll_back.setVisibility(0);
            this.activity.id_setting_title.setText("绑定手机");
            this.activity.usercenterTitle = "绑定手机";
        }
        if (msg.what == 5) {
            this.activity.id_setting_iv_back.setVisibility(0);
            this.activity.id_setting_ll_back.setVisibility(0);
            this.activity.id_setting_title.setText("绑定邮箱");
            this.activity.usercenterTitle = "绑定邮箱";
        }
        // Code 6 acts only when currentWeb is 4. It hides the back controls, reloads the help
        // page, then opens HelpActivity in the forgetpassword flow, marked as coming from setting.
        if (msg.what == 6) {
            if (this.activity.currentWeb == 4) {
                this.activity.id_setting_iv_back.setVisibility(4);
                this.activity.id_setting_ll_back.setVisibility(4);
                // The query is appended to ApiConfig.baseUrl plus /help/help.action in the order
                // appid, deviceId, token, sversion, channelId.
                this.activity.helpWebView.loadUrl(new StringBuilder(String.valueOf(ApiConfig.baseUrl)).append("/help/help.action").append("?appid=").append(AppInfoUtils.getAppId(activity)).append("&deviceId=").append(AppInfoUtils.getDeviceId(activity)).append("&token=").append(AppInfoUtils.getToken(this.activity)).append("&sversion=").append(SystemUtils.getSdkVersion()).append("&channelId=").append(AppInfoUtils.getChannelId(this.activity)).toString());
                Intent i2 = new Intent(this.activity, HelpActivity.class);
                i2.putExtra("intent", "forgetpassword");
                i2.putExtra("from", "setting");
                this.activity.startActivity(i2);
                this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
        i = msg.what;
        if (msg.what == 8) {
            this.activity.id_setting_iv_back.setVisibility(0);
            this.activity.id_setting_ll_back.setVisibility(0);
            this.activity.id_setting_title.setText("验证身份");
            this.activity.usercenterTitle = "验证身份";
        }
        // 9 returns to the top page. 4 is View.INVISIBLE, which hides the back controls but keeps
        // their layout space.
        if (msg.what == 9) {
            this.activity.id_setting_title.setText("用户中心");
            this.activity.id_setting_iv_back.setVisibility(4);
            this.activity.id_setting_ll_back.setVisibility(4);
            this.activity.usercenterTitle = "用户中心";
        }
        // Unlike the other codes, 11 sets the header text but leaves usercenterTitle unchanged.
        if (msg.what == 11) {
            this.activity.helpWebView.loadUrl(new StringBuilder(String.valueOf(ApiConfig.baseUrl)).append("/help/help.action").append("?appid=").append(AppInfoUtils.getAppId(this.activity)).append("&deviceId=").append(AppInfoUtils.getDeviceId(this.activity)).append("&token=").append(AppInfoUtils.getToken(this.activity)).append("&sversion=").append(SystemUtils.getSdkVersion()).append("&channelId=").append(AppInfoUtils.getChannelId(this.activity)).toString());
            this.activity.id_setting_title.setText("帮助");
            this.activity.id_setting_iv_back.setVisibility(4);
            this.activity.id_setting_ll_back.setVisibility(4);
        }
    }
}
