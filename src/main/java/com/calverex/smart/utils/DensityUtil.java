package com.calverex.smart.utils;

import android.content.Context;

import com.calverex.smart.base.utils.ThingSizeUtils;

/** Size conversions for the screen of a context. */
public class DensityUtil {
    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return ThingSizeUtils.dip2px(context, dpValue);
    }

    /** The width of the screen in pixels. */
    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
