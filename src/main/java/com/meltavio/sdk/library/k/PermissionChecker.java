/*
 * Checks at runtime which permissions in PermissionConstants.PERMISSIONS the app lacks and, when
 * any are missing, shows a non-cancelable dialog whose "设置" button passes that list to
 * PermissionSettingsListener. One lazily created instance is shared, and its activity field must
 * be assigned before checkPermissions runs, because both the permission check and the dialog use
 * it.
 */
package com.meltavio.sdk.library.k;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.meltavio.sdk.library.utils.MessageUtils;

import java.util.ArrayList;

public class PermissionChecker {

    private static final String TAG = PermissionChecker.class.getSimpleName();

    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * locking below.
     */
    private static volatile PermissionChecker sInstance = null;

    public Activity activity = null;

    // 单例模式，将构造器私有化
    private PermissionChecker() {
        super();
    }

    public static PermissionChecker getInstance() {
        if (sInstance == null) {
            synchronized (PermissionChecker.class) {
                // Checked again under the lock so that two threads which both passed the outer
                // check create only one instance.
                if (sInstance == null) {
                    sInstance = new PermissionChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * 弹出权限提示对话框，点击"设置"可前往打开所需权限
     *
     * @param needCheck
     *            未获得的权限列表
     */
    private void showPermissionDialog(final ArrayList<String> needCheck) {
        // 提示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用权限不足。" + "\n\n" + "可点击\"设置\"-\"权限\"-打开所需权限。" + "\n\n" + "最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("知道了", null);
        builder.setPositiveButton("设置", new PermissionSettingsListener(this, needCheck));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 检查权限，缺少权限时弹出提示对话框
     *
     * @return 不缺权限时返回true
     */
    private boolean requestPermissionsIfNeeded() {
        // Below API 23 permissions are granted at install time, so nothing is checked and no
        // dialog appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0才用动态权限
            return true;
        }
        ArrayList<String> needCheck = new ArrayList<String>();
        for (String perm : PermissionConstants.PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                needCheck.add(perm);
                MessageUtils.log(TAG, "needCheck: " + perm);
            }
        }

        if (needCheck.size() > 0) {
            showPermissionDialog(needCheck);
        }

        return needCheck.isEmpty();
    }

    /**
     * 检测权限
     */
    public boolean checkPermissions() {
        return requestPermissionsIfNeeded();
    }
}
