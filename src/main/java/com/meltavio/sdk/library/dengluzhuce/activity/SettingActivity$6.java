package com.meltavio.sdk.library.dengluzhuce.activity;

import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.common.SystemUtils;
import com.meltavio.sdk.library.utils.AppInfoUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * A WebView progress client whose dialog is made lazily, once, and reused for every later page
 * load.
 */
class SettingActivity$6 extends WebChromeClient {
    ProgressDialog progressDialog;
    final SettingActivity activity;

    SettingActivity$6(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
            Window mywindow = this.progressDialog.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            // The horizontal shift depends on orientation 1: width/15 (1080 gives 72), else
            // -width/6 (1920 gives -320).
            if (AppInfoUtils.getOrientation(this.activity) == 1) {
                wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
            } else {
                wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
            }
            mywindow.setAttributes(wl);
        }
        this.progressDialog.show();
        this.progressDialog.setMessage(String.valueOf(newProgress));
        // Closed only when progress reaches exactly 100. Because show() runs first on each call, a
        // new load displays it again.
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
