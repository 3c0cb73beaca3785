/*
 * Holds the application context for the tangram config code. A context set through setContext
 * wins. Until one is set, getApplication falls back to the context the host adapter supplies.
 */
package com.calverex.smart.android.tangram.utils;

import android.app.Application;
import android.content.Context;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

public final class AppUtils {

    private static volatile Context sContext;

    private AppUtils() {
    }

    /**
     * Null is ignored, so a later null never clears a context set earlier. Only the application
     * context is kept, so no activity is held.
     */
    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * The context ConfigManager was made with, else the host's (TangramDepedeceStartUp.init).
     */
    public static Application getApplication() {
        Context context = sContext;
        if (context == null) {
            TangramCoreDependenceInterface.MicroContextInterface host = TangramCoreDependence.getInstance().getMicroContextInterface();
            context = host == null ? null : host.getContext();
        }
        return context == null ? null : (Application) context.getApplicationContext();
    }
}
