package com.meltavio.sdk.library.m;

import android.widget.Toast;

/**
 * Runs on the UI thread when the shared image could not be sent, telling the user so.
 */
class ShareFailureRunnable implements Runnable {
    final SharePopupWindow owner;

    ShareFailureRunnable(SharePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "分享失败", Toast.LENGTH_LONG).show();
    }
}
