/*
 * Wraps the support-library permission check in one static call reporting whether a single named
 * permission is currently granted to the given context.
 */
package com.calverex.smart.rnplugin.trctaudiospectrumanager;

import android.content.Context;

import androidx.core.content.PermissionChecker;

public class PermissionUtils {

    private PermissionUtils() {

    }

    /**
     * 检查当前activity的单个权限是否被授权
     */
    public static boolean isHoldSinglePermission(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }


}
