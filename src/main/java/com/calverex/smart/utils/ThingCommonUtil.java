package com.calverex.smart.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * Common helpers of the app's bundles.
 */
public final class ThingCommonUtil {

    private ThingCommonUtil() {
    }

    /** The URI by which another app (the package installer) opens the file. */
    public static Uri fromFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /** The screen's size and density as the context's resources report them. */
    public static android.util.DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        return com.calverex.smart.base.utils.ThingSizeUtils.dip2px(context, dpValue);
    }

    /** Whether this build is the vendor's common app (pack config `is_thing_common_app`); an own-brand app is not. */
    public static boolean isThingCommonApp(Context context) {
        return com.calverex.smart.thingpackconfig.PackConfig.getBoolean("is_thing_common_app", false);
    }

    /**
     * The phone's country as an upper-case ISO code (as the cloud's country lists write it), from
     * its SIM or mobile network; def when neither tells.
     */
    public static String getCountryCode(Context context, String def) {
        String code = com.calverex.smart.android.common.utils.ThingUtil.getCountryCode(context, null);
        return code == null ? def : code.toUpperCase(Locale.ROOT);
    }
}
