package com.calverex.smart.camera.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.calverex.smart.api.MicroContext;

/**
 * The camera bundle's access to the application context.
 */
public class AppUtils {
    private AppUtils() {
    }

    public static Context getContext() {
        return MicroContext.getApplication();
    }

    /** True when no page of the app is in the foreground or visible. */
    public static boolean isAppOnBackground() {
        Context context = getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }
}
