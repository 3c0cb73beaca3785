package com.calverex.stencil.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission checks of the bundles.
 */
public class CheckPermissionUtils {

    private final Context mContext;

    public CheckPermissionUtils(Context context) {
        mContext = context;
    }

    /** True when the permission is granted to the app; false without a context. */
    public boolean hasPermission(String permission) {
        return mContext != null
                && ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the app's manifest declares the permission (whether granted or not).
     */
    public static boolean checkIsRegistPer(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String p : info.requestedPermissions) {
                if (permission.equals(p)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /** True when every permission of the request's result was granted (false for an empty result). */
    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
