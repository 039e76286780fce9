package com.meltavio.sdk.library.dengluzhuce.activity;

import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.common.SystemUtils;
import com.meltavio.sdk.library.utils.AppInfoUtils;
import com.meltavio.sdk.library.utils.MessageUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * A progress client for the user-centre WebView. It logs every step and reuses one dialog built on
 * the first callback.
 */
class SettingActivity$2 extends WebChromeClient {
    ProgressDialog progressDialog;
    final SettingActivity activity;

    SettingActivity$2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        MessageUtils.log("用户中心", "onProgressChanged: " + newProgress);
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
            Window mywindow = this.progressDialog.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            // With orientation 1 the dialog shifts right by width/15 (1080 gives 72). Otherwise it
            // shifts left by width/6 (1920 gives -320).
            if (AppInfoUtils.getOrientation(this.activity) == 1) {
                wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
            } else {
                wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
            }
            mywindow.setAttributes(wl);
        }
        this.progressDialog.show();
        this.progressDialog.setMessage(String.valueOf(newProgress));
        // The dialog is shown on each update and closed only at exactly 100. The next load reopens
        // the same instance.
        if (newProgress == 100) {
            this.progressDialog.dismiss();
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
