package com.calverex.stencil.utils;

import android.app.Application;
import android.os.Build;

/** Android 15 (API 35) draws every app edge to edge once the app targets it. */
public class Api35E2EUtil {

    /** Whether the system forces edge-to-edge drawing on this app. */
    public static boolean forceEdge2Edge(Application application) {
        return application != null && Build.VERSION.SDK_INT >= 35
                && application.getApplicationInfo().targetSdkVersion >= 35;
    }
}
