package com.meltavio.sdk.library.dengluzhuce.activity;

import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.common.SystemUtils;
import com.meltavio.sdk.library.utils.AppInfoUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * Mirrors the other progress clients: one dialog, created on the first callback, shows the numeric
 * progress of the WebView load.
 */
class SettingActivity$8 extends WebChromeClient {
    ProgressDialog progressDialog;
    final SettingActivity activity;

    SettingActivity$8(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
            Window mywindow = this.progressDialog.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            // With orientation 1, x = width/15, so 1080 gives 72. Otherwise x = -width/6, so 1920
            // gives -320.
            if (AppInfoUtils.getOrientation(this.activity) == 1) {
                wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
            } else {
                wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
            }
            mywindow.setAttributes(wl);
        }
        this.progressDialog.show();
        this.progressDialog.setMessage(String.valueOf(newProgress));
        // Only an exact 100 dismisses the dialog. Later updates reopen it through show().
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
