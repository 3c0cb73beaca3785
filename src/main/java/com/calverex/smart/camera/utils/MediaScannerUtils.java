package com.calverex.smart.camera.utils;

import android.os.Build;

/**
 * Where the camera's snapshots and recordings are kept.
 */
public final class MediaScannerUtils {
    private MediaScannerUtils() {
    }

    /**
     * From Android 10 on, scoped storage puts them in the shared DCIM album (one album a device);
     * before that they go to the app's own snapshot and record folders.
     */
    public static boolean whetherToSaveInDCIM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
