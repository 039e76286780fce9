/*
 * Returns true only for exactly MEDIA_MOUNTED, so read-only mounts report false.
 */
package com.meltavio.sdk.library.utils;

import android.os.Environment;

/**
 * SD 卡状态
 */
public class SdCardUtil {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
