/*
 * Compares a server version code with this app's versionCode. When the server's code is higher, it
 * shows a dialog whose update button opens the given URL with ACTION_VIEW. The URL is kept in a
 * field between showUpdate and onClick, and the checker itself is the button listener.
 */
package com.meltavio.sdk.library.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新提示：服务器的版本号高于本应用时弹框，强制更新（force 为 1）没有取消
 */
public class UpdateChecker implements DialogInterface.OnClickListener {

    private final Context context;
    private String url;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public void showUpdate(int versionCode, int force, String url, String versionName) {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // A failed lookup leaves current at 0, so any positive server code shows the dialog.
            current = 0;
        }
        // Equal codes count as current. With a server code of 5 and an app code of 5 nothing is
        // shown; a server code of 6 shows the dialog.
        if (versionCode <= current) {
            return;
        }
        this.url = url;
        // With force 1 the dialog can't be dismissed by back or an outside touch and has only the
        // update button. Pressing that button still closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage("请更新到新版本")
                .setCancelable(force != 1)
                .setPositiveButton("更新", this);
        if (force != 1) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
