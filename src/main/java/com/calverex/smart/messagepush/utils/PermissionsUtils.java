/*
 * Checks permissions two ways. Three methods ask whether the app's own manifest requests a
 * permission, by scanning PackageInfo.requestedPermissions. That says nothing about whether the
 * user granted it. isGpsPermission instead checks the runtime grant state of both location
 * permissions through the given Context.
 */
package com.calverex.smart.messagepush.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

public class PermissionsUtils {
    private static final String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    private static final String CALL_PHONE = "android.permission.CALL_PHONE";

    public static boolean isPermissionSMS() {
        try {
            // requestedPermissions is null when the manifest requests no permissions. The loop
            // then throws, and the exception is caught, giving false.
            PackageInfo packageInfo = MicroContext.getApplication().getPackageManager().getPackageInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] usesPermissionsArray = packageInfo.requestedPermissions;
            // The first match returns true. Any exception is printed and the method returns false.
            for (String s : usesPermissionsArray) {
                if (TextUtils.equals(s, RECEIVE_SMS)) {
                    L.i("MessagePush_TAG", "======>Permission RECEIVE_SMS");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPermissionPhone() {
        try {
            PackageInfo packageInfo = MicroContext.getApplication().getPackageManager().getPackageInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] usesPermissionsArray = packageInfo.requestedPermissions;
            for (String s : usesPermissionsArray) {
                if (TextUtils.equals(s, CALL_PHONE)) {
                    L.i("MessagePush_TAG", "======>Permission CALL_PHONE");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same scan for any permission name. A warning is logged on every negative result, including
     * lookup failures.
     */
    public static boolean isPermissionExist(String permissionCode) {
        try {
            PackageInfo packageInfo = MicroContext.getApplication().getPackageManager().getPackageInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] usesPermissionsArray = packageInfo.requestedPermissions;
            for (String usesPermissionName : usesPermissionsArray) {
                if (TextUtils.equals(usesPermissionName, permissionCode)) {
                    L.i("MessagePush_TAG", "isPermissionHave: " + permissionCode);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.w("MessagePush_TAG", "not Permission: " + permissionCode);
        return false;
    }

    /**
     * Both fine and coarse location must be granted at runtime. Missing either one gives false.
     */
    public static boolean isGpsPermission(Context context) {
        int fineLocation = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (coarseLocation != PackageManager.PERMISSION_GRANTED ||
                fineLocation != PackageManager.PERMISSION_GRANTED) {
            L.e("TRCTHealthWatchManager", "is not location permission");
            return false;
        } else {
            L.i("TRCTHealthWatchManager", "location permission is ok");
            return true;
        }
    }
}
