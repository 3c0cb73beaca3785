package com.calverex.stencil.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.io.File;

/**
 * Where H5 panels are stored once downloaded.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /** The folder of the H5 panel with this id; the same path that the H5 panel's page is opened from. */
    public static String h5UIStoragePath(String uiId) {
        return StorageUtil.getThingDeletableCacheDirectory() + File.separator + "h5" + File.separator + uiId;
    }

    /** Whether the H5 panel with this id is stored (its index page is there). */
    public static boolean isH5UIExists(String uiId) {
        return uiId != null && new File(h5UIStoragePath(uiId), "index.html").exists();
    }

    /** Shows the page over the status bar (full screen) or gives the bar back. */
    public static void fullScreen(Activity activity, boolean isFullScreen) {
        if (isFullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
