package com.calverex.smart.nearunlock.util;

import android.content.Context;
import android.location.LocationManager;

/** The phone's location switch. */
public class GpsUtil {

    /** Whether GPS or network location is on; false without a context. */
    public static boolean isOPen(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
