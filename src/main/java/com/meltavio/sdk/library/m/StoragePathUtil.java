/*
 * Returns the path of the app-specific external files directory, falling back to the internal
 * files directory when that lookup throws, such as when getExternalFilesDir returns null.
 */
package com.meltavio.sdk.library.m;

import android.content.Context;

import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

public class StoragePathUtil {
    public static String getStoragePath(Context context) {
        String path = null;
        try {
            path = context.getExternalFilesDir("").getPath();
        } catch (Exception e) {
            AppUtil_OuterAccess.writeLog2File("日志保存路径         获取SD卡的路径:" + e.getMessage(), 0);
            e.printStackTrace();
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }
}
