/*
 * Reads screen sizes and converts dp to pixels from the display metrics of the context's
 * resources, so every value follows the current configuration.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Screen sizes and dp to px. */
public class Utils {

    public static int convertDpToPixel(Context context, float dp) {
        // applyDimension multiplies dp by the density; at density 2.75, 10 dp gives 27.5, rounded
        // to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        // The width follows the current orientation, so it swaps with the height on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The display height in pixels. */
    public static int getScreenDispalyHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
