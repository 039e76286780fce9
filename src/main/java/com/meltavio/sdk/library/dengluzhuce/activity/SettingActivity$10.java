package com.meltavio.sdk.library.dengluzhuce.activity;

import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.common.SystemUtils;
import com.meltavio.sdk.library.utils.AppInfoUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * Shows a load-progress dialog for a WebView. The dialog is built once, on the first progress
 * callback, and reused for later loads.
 */
class SettingActivity$10 extends WebChromeClient {
    ProgressDialog progressDialog;
    final SettingActivity activity;

    SettingActivity$10(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
            Window mywindow = this.progressDialog.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            // The offset comes from screen width. With orientation 1, 1080/15 = 72; otherwise
            // -1920/6 = -320, truncated toward zero.
            if (AppInfoUtils.getOrientation(this.activity) == 1) {
                wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
            } else {
                wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
            }
            mywindow.setAttributes(wl);
        }
        this.progressDialog.show();
        this.progressDialog.setMessage(String.valueOf(newProgress));
        // show() runs on every update, so a later load reopens the dialog after it is dismissed at
        // 100.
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
