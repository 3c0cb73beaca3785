/*
 * Decides whether location can be tracked. The GPS provider must be on and both fine and coarse
 * location granted, and on Android 10 and later background location must also be granted. For
 * example, Android 9 with GPS on and both grants gives true, while Android 10 in the same state
 * without the background grant gives false.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    /**
     * 检测地理位置权限
     */
    public static boolean checkGeoLocationPermission(Context context) {
        boolean   locationEnabled = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //GPS是否打开
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationEnabled = true;
        }
        boolean permissionStates;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionStates = locationEnabled;
        } else {
            boolean backgroundPermission = false;
            if(locationEnabled) {
                // Checked only after the foreground check passes; otherwise false is returned
                // without this lookup.
                backgroundPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }
            permissionStates = backgroundPermission;
        }
        return permissionStates;
    }
}
