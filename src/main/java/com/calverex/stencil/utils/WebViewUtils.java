package com.calverex.stencil.utils;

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
}
