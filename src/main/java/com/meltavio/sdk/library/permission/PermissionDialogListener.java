/*
 * Positive-button listener for the missing-permissions dialog; it requests only the permissions
 * found missing, through the checker's activity as read at click time.
 */
package com.meltavio.sdk.library.permission;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

class PermissionDialogListener implements DialogInterface.OnClickListener {
    final PermissionChecker owner;
    private final ArrayList<String> permissions;

    PermissionDialogListener(PermissionChecker owner, ArrayList<String> permissions) {
        this.owner = owner;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 1 is what the activity's permission result callback receives for this
        // request.
        ActivityCompat.requestPermissions(
                owner.activity,
                permissions.toArray(new String[permissions.size()]),
                1);
    }
}
