/*
 * Reports whether the given context currently holds one permission, using the AndroidX permission
 * checker.
 */
package com.calverex.smart.rnplugin.rctvideomanager.utils;

import android.content.Context;

import androidx.core.content.PermissionChecker;

public class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean isHoldSinglePermission(Context context, String permission) {
        // Any result other than granted counts as not held, including denied by app-ops.
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }
}
