// Stand-in for the SDK's older entry point (application, event bus, app key, debug switch).
package com.calverex.smart.android.base;

import android.app.Application;

import com.calverex.smart.sdk.ThingBaseSdk;

import de.greenrobot.event.EventBus;

public class ThingSmartSdk {

    public static String appkey;
    private static boolean debug;

    public static Application getApplication() {
        return ThingBaseSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return ThingBaseSdk.getEventBus();
    }

    public static String getAppkey() {
        return appkey;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }
}
