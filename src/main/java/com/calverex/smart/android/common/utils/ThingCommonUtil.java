package com.calverex.smart.android.common.utils;

import android.content.Context;

/**
 * Common helpers of the SDK's utilities.
 */
public class ThingCommonUtil {

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
