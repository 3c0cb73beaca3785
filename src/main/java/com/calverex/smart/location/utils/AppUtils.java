package com.calverex.smart.location.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's launcher icon, shown in the location consent dialog.
     */
    public static Drawable getApplicationIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
