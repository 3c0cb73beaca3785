/*
 * Returns the current display width in pixels from the context's resources, for tab layout.
 */
package com.calverex.smart.widget.utils;

import android.content.Context;

/**
 * Measures for the tab bars.
 */
public class TabUtils {

    public static int calculateScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
