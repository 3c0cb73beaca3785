package com.calverex.smart.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Common helpers of the app's bundles.
 */
public final class ThingCommonUtil {

    private ThingCommonUtil() {
    }

    /** The URI by which another app (the package installer) opens the file. */
    public static Uri fromFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
