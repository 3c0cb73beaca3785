package com.calverex.smart.utils;

import android.content.Context;

import com.calverex.smart.api.logger.LogUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts the image library once per process.
 */
public class FrescoManager {

    private static volatile boolean initialized;

    public static synchronized void initFresco(Context context) {
        if (initialized || Fresco.hasBeenInitialized()) {
            initialized = true;
            return;
        }
        try {
            Fresco.initialize(context.getApplicationContext());
            initialized = true;
        } catch (Throwable e) {
            LogUtil.e("FrescoManager", "init fresco failed", e);
        }
    }

    public static boolean hasInitialized() {
        return initialized;
    }
}
