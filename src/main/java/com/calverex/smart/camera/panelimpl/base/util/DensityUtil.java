/*
 * Scales dp or sp by the display density and rounds to the nearest whole pixel.
 */
package com.calverex.smart.camera.panelimpl.base.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp and sp to pixels for the camera panel's views.
 */
public class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        // System metrics need no context: 10 dp at density 2.75 is 27.5, and adding 0.5 before
        // truncating gives 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
