package com.calverex.smart.android.common.utils;

import android.content.Context;

/**
 * Common helpers of the app's SDK layer.
 */
public class ThingCommonUtil {
    public static String getLang(Context context) {
        return ThingUtil.getLang(context);
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
