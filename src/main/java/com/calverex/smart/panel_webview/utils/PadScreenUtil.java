package com.calverex.smart.panel_webview.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size a device panel takes on a tablet: the phone-like portrait area (width 3/4 of the height,
 * never wider than the screen) over the screen's full height.
 */
public class PadScreenUtil {

    /** [width, height] in pixels. */
    public static int[] getSafeAreaSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = Math.min(metrics.widthPixels, height * 3 / 4);
        return new int[]{width, height};
    }
}
