/*
 * Static helpers for location, permission and Bluetooth LE checks. hasPermission and the
 * two-argument checkSinglePermission work the same way: each reads the app's targetSdkVersion from
 * its own package info, then asks ContextCompat or PermissionChecker whether the permission is
 * granted. The three-argument checkSinglePermission builds on hasPermission and starts a runtime
 * request when the permission is missing. That method and shouldShowRequestPermissionRationale
 * cast the Context to Activity, so they need an Activity.
 */
package com.calverex.smart.location.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.utils.CheckPermissionUtils;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * 判断是否开启了GPS定位
     */
    public static boolean checkSystemGPSLocation(Context context) {
        // This reports only whether the GPS provider is switched on in system settings. It says
        // nothing about the network provider or whether location permission is granted.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    public static boolean hasPermission(String permission, Context context) {
        int targetSdkVersion = 0;
        int per = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, targetSdkVersion stays 0 and the PermissionChecker branch
        // is taken. For example, a target of 33 is at least M (23), so ContextCompat is used.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= Android M, we can
            // use Context#checkSelfPermission
            per = ContextCompat.checkSelfPermission(context, permission);
        } else {
            // targetSdkVersion < Android M, we have to use PermissionChecker
            per = PermissionChecker.checkSelfPermission(context, permission);
        }
        return per == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Returns false, after a toast, when CheckPermissionUtils.checkIsRegistPer rejects either
     * BLUETOOTH or BLUETOOTH_ADMIN. Otherwise the result is whether the device reports
     * FEATURE_BLUETOOTH_LE.
     */
    public static boolean isBleSupported(Context context) {
        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH_ADMIN)
            || !CheckPermissionUtils.checkIsRegistPer(context, Manifest.permission.BLUETOOTH)) {
            ToastUtil.showToast(context, "This version not support bluetooth");
            return false;
        }
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean checkSinglePermission(String permission, Context context) {
        int targetSdkVersion = 0;
        int per = 0;
        boolean isSuccess = false;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= Android M, we can
            // use Context#checkSelfPermission
            per = ContextCompat.checkSelfPermission(context, permission);
        } else {
            // targetSdkVersion < Android M, we have to use PermissionChecker
            per = PermissionChecker.checkSelfPermission(context, permission);
        }
        isSuccess = per == PackageManager.PERMISSION_GRANTED;
        return isSuccess;

    }

    /**
     * When the permission is missing, the request is only started and false is returned. The
     * user's answer comes back later to the Activity's permission-result callback under
     * requestCode. A non-Activity Context fails the cast with ClassCastException.
     */
    public static boolean checkSinglePermission(String permission, int requestCode, Context context) {
        if (!hasPermission(permission, context)) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否详勾上了不再提醒
     */
    public static boolean shouldShowRequestPermissionRationale(String permission, Context context) {

        return ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission);
    }
}
