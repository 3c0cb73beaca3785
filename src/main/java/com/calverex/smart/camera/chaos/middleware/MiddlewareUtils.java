/*
 * Static helpers for the middleware layer that read the application from ThingSdk and hold one
 * process-wide connect-optimize switch.
 */
package com.calverex.smart.camera.chaos.middleware;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.calverex.smart.sdk.ThingSdk;

public class MiddlewareUtils {
    private static boolean connectOptimize;

    public static Context getContext() {
        return ThingSdk.getApplication();
    }

    /**
     * process middleware debug
     */
    public static boolean isDebug(){
        try {
            ApplicationInfo info = ThingSdk.getApplication().getApplicationInfo();
            // True only when the manifest marks the app debuggable; any exception, such as no
            // application being available yet, falls through to false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return  false;
    }

    public static void setConnectOptimize(boolean optimize) {
        MiddlewareUtils.connectOptimize = optimize;
    }

    public static boolean isSDKConnectOptimize() {
        // Because isSDK always returns true, this currently equals connectOptimize, which stays
        // false until setConnectOptimize(true) is called.
        return connectOptimize || !isSDK();
    }

    public static boolean isSDK() {
        return true;
    }
}
