/*
 * Reads the pixel width and height from the given context's resource display metrics.
 */
package com.calverex.smart.utils;

import android.content.Context;

/**
 * Screen size of a context's display, in pixels.
 */
public final class WidgetUtils {

    private WidgetUtils() {
    }

    public static int getScreenWidth(Context context) {
        // These are the metrics of the context's resources, so they follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
