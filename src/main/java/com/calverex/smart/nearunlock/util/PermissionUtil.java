/*
 * Answers yes/no checks for the near-unlock feature: whether location permission is granted in the
 * form the OS version needs, whether resource flags are set, whether the account and installed
 * apps call for the permission flow, and whether a home role counts as administrator.
 */
package com.calverex.smart.nearunlock.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.nearunlock.R;
import com.calverex.smart.sdk.ThingSdk;

public class PermissionUtil {

    /**
     * android 10后台定位权限，安卓API29
     */
    public static boolean checkBackgroundLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * 定位始终授权
     * android版本 &lt; 10，位置权限校验
     * android 版本>=10 后台定位权限校验
     */
    public static boolean checkLocationPermission(Context context) {
        // From API 29 only background location is checked; earlier versions check fine location
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10
            return checkBackgroundLocationPermission(context);
        }
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean checkGeofenceSupportNgSwitch(){
        // Read from a boolean resource, so the value is fixed by the app's resources rather than
        // by runtime state.
        return MicroContext.getApplication().getResources().getBoolean(R.bool.is_geofence_support);
    }

    public static boolean checkPermissionRequire() {
        return ThingSdk.isForeignAccount() && isGoogleMapsInstalled();
    }

    public static boolean isGoogleMapsInstalled() {
        try {
            // Only checks that this package is installed; the NameNotFoundException below means it
            // is not.
            ThingSdk.getApplication().getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    public static boolean checkIsAdministrator(HomeBean homeBean){
        // Any role value of 1 or higher returns true; a null homeBean throws NullPointerException.
        return homeBean.getRole() >= 1;
    }

    /**
     * 权限校验
     *
     * @param context    上下文
     * @param permission 校验的权限
     * @return true 已授予权限 false 权限被拒绝
     */
    public static boolean hasPermission(Context context, String permission) {
        // Stays 0 when the package lookup fails, which sends the check down the PermissionChecker
        // branch.
        int targetSdkVersion = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean result;
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // 6.0 才用动态权限
            result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            // PermissionChecker also consults app-op state, where an app targeting below API 23
            // can have a granted permission turned off.
            result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED; // active for support lib
        }
        return result;
    }

    public static boolean isHwPkg(){
        return MicroContext.getApplication().getResources().getBoolean(R.bool.is_huawei_pkg);
    }
}
