package com.calverex.smart.camera.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the camera bundle keeps its files: one root folder in the app's cache, the picture cache
 * below it.
 */
public class IPCCameraUtils {
    public static final String CACHE_PATH = getCacheRootPath(AppUtils.getContext()) + "cache" + File.separator;

    private IPCCameraUtils() {
    }

    /**
     * The camera cache root ("Camera" in the external cache folder, else the internal one), ending
     * with a separator; "" without a context.
     */
    public static String getCacheRootPath(Context context) {
        if (context == null) {
            return "";
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "Camera").getAbsolutePath() + File.separator;
    }
}
