/*
 * Checks the two conditions a geofence needs on the device: the GPS provider switched on and
 * location permission held. Fine and coarse location are always required, and background location
 * is also required from Android Q onward. The method returns true only when the provider check and
 * the version-appropriate permission check both pass.
 */
package com.calverex.smart.rnplugin.trctofficialgeofencemanager.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    public static boolean checkGeoLocationPermission(Context context) {
        //Check system location function
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is consulted, so a device with only network location enabled
        // reports false.
        boolean isLocationEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //Check location permission, including background location permission on Android Q and above
        boolean isForegroundLocationPermission = (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        boolean isPermissionGranted = false;
        // Example: on Android 9, fine plus coarse are enough; on Android 10 or later, a missing
        // background grant makes the result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isPermissionGranted = (isForegroundLocationPermission && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else {
            isPermissionGranted = isForegroundLocationPermission;
        }

        return isLocationEnable && isPermissionGranted;
    }
}
