package com.calverex.smart.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Class loading and app facts for the framework.
 */
public class AppUtils {

    /**
     * The loader of the app's own classes, which the route table's class names are loaded with.
     */
    public static ClassLoader getClassLoader() {
        return AppUtils.class.getClassLoader();
    }

    /**
     * The label of the installed package, or "" when it is not installed.
     */
    public static String getApplicationName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
