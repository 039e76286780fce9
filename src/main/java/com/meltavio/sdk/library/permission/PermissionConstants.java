/*
 * Required runtime permissions, in request order, that PermissionChecker tests and asks for.
 */
package com.meltavio.sdk.library.permission;

import android.Manifest;

public class PermissionConstants {
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
