package com.calverex.smart.camera.utils;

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
}
