package com.meltavio.sdk.library.k;

/**
 * The permissions this twin checks: the same list as the permission package.
 */
public class PermissionConstants {
    public static final String[] PERMISSIONS =
            com.meltavio.sdk.library.permission.PermissionConstants.REQUIRED_PERMISSIONS;
}
