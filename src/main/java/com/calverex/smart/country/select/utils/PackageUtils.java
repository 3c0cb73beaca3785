package com.calverex.smart.country.select.utils;

import com.calverex.smart.thingpackconfig.PackConfig;

/**
 * Which countries the app's package serves (pack config "country_package_type"): "full" (every
 * country, the default), "china" or "international" (every country but China).
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    private static String type() {
        return PackConfig.getString("country_package_type", "full");
    }

    public static boolean isFullPackage() {
        return "full".equals(type());
    }

    public static boolean isChinaPackage() {
        return "china".equals(type());
    }

    public static boolean isInternationalPackage() {
        return "international".equals(type());
    }
}
