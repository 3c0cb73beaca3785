/*
 * Never returns null: a null context, a missing versionName or any lookup failure all yield an
 * empty string.
 */
package com.calverex.smart.statsdk.utils;

import android.content.Context;

/**
 * The app's installed version, for the install/upgrade event.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getLocalVersionName(Context context) {
        if (context == null) {
            return "";
        }
        // Flag 0 asks for no extra package details; only versionName is read.
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
