package com.calverex.smart.android.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.TimeZone;

import com.calverex.smart.base.utils.ThingSizeUtils;

/**
 * Common helpers of the app's SDK layer.
 */
public class ThingCommonUtil {
    public static String getLang(Context context) {
        return ThingUtil.getLang(context);
    }

    public static boolean isZh(Context context) {
        return ThingUtil.isZh(context);
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        return ThingSizeUtils.dip2px(context, dpValue);
    }

    /**
     * The app's version name, or null when the package can't be read.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The phone's time zone id, e.g. "Europe/Berlin".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** The phone's time zone id, as timers compare it with a device's or the account's. */
    public static String getTimeZoneId() {
        return getTimeZone();
    }

    public static String getCountryCode(Context context, String def) {
        return ThingUtil.getCountryCode(context, def);
    }
}
