/*
 * Checks the SDK's required runtime permissions against the activity in the public field, which
 * must be assigned before hasAllPermissions is called. On Android M and later, each missing
 * permission is collected. If any are missing, a non-cancelable dialog is shown whose positive
 * button asks for exactly those permissions, and the method returns false. Below M the check
 * returns true without showing anything.
 */
package com.meltavio.sdk.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.meltavio.sdk.library.utils.Logger;

import java.util.ArrayList;

public class PermissionChecker {
    private static volatile PermissionChecker instance = null;
    private static final String TAG = PermissionChecker.class.getSimpleName();

    public Activity activity;

    private PermissionChecker() {
    }

    public static PermissionChecker getInstance() {
        if (instance == null) {
            synchronized (PermissionChecker.class) {
                if (instance == null) {
                    instance = new PermissionChecker();
                }
            }
        }
        return instance;
    }

    /**
     * when permissions are missing, show a dialog that can request them
     */
    private void showSettingsDialog(ArrayList<String> needCheck) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage(
                "当前应用权限不足。\n\n" +
                        "可点击\"设置\"-\"权限\"-打开所需权限。\n\n" +
                        "最后点击两次后退按钮，即可返回。"
        );
        // The negative button has no listener, so it just closes the dialog and nothing is
        // requested.
        dialog.setNegativeButton("知道了", null);
        dialog.setPositiveButton(
                "设置",
                new PermissionDialogListener(this, needCheck));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * check the permissions are granted or not
     */
    private boolean checkPermissions() {
        // Each call re-checks and shows a new dialog while anything is missing; e.g. with only
        // storage denied, the result is false and the dialog lists one permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needCheck = new ArrayList<>();
            for (String permission : PermissionConstants.REQUIRED_PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    needCheck.add(permission);
                    Logger.log(TAG, "needCheck: " + permission);
                }
            }

            if (needCheck.size() > 0) {
                showSettingsDialog(needCheck);
            }

            return needCheck.isEmpty();
        }
        return true;
    }

    public boolean hasAllPermissions(){
        return checkPermissions();
    }
}
