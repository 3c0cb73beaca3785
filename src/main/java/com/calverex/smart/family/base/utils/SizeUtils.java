/*
 * Converts dp and sp to whole pixels and reads the screen width, always through the SDK's
 * application resources, so callers need no Context of their own.
 */
package com.calverex.smart.family.base.utils;

import android.util.TypedValue;

import com.calverex.smart.base.utils.ThingSizeUtils;
import com.calverex.smart.sdk.ThingSdk;

/**
 * Sizes of the family pages in pixels, on the app's display.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return ThingSizeUtils.dip2px(ThingSdk.getApplication(), dp);
    }

    public static int sp2px(float sp) {
        // Math.round rounds to the nearest pixel, e.g. 13.5 sp at a scaled density of 2.0 gives
        // 27.0, so 27, and 0.6 px becomes 1.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                ThingSdk.getApplication().getResources().getDisplayMetrics()));
    }

    /** The display's width. */
    public static int getWidth() {
        return ThingSdk.getApplication().getResources().getDisplayMetrics().widthPixels;
    }
}
