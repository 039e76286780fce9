package com.meltavio.sdk.library.dengluzhuce.activity;

import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.common.SystemUtils;
import com.meltavio.sdk.library.utils.AppInfoUtils;
import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * Drives a shared progress dialog from WebView load progress. The dialog is created once and
 * survives between page loads.
 */
class SettingActivity$4 extends WebChromeClient {
    ProgressDialog progressDialog;
    final SettingActivity activity;

    SettingActivity$4(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.activity, newProgress, true);
            Window mywindow = this.progressDialog.getWindow();
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            // When orientation is 1, x = width/15 (1080 gives 72). Otherwise x = -width/6 (1920
            // gives -320), with Java division truncating toward zero.
            if (AppInfoUtils.getOrientation(this.activity) == 1) {
                wl.x = SystemUtils.getScreenWidth(this.activity) / 15;
            } else {
                wl.x = (-SystemUtils.getScreenWidth(this.activity)) / 6;
            }
            mywindow.setAttributes(wl);
        }
        this.progressDialog.show();
        this.progressDialog.setMessage(String.valueOf(newProgress));
        // Dismissal happens only at 100. The unconditional show() above brings the dialog back for
        // the next load.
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
