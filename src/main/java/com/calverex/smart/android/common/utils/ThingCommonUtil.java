package com.calverex.smart.android.common.utils;

import android.content.Context;

import com.calverex.smart.base.utils.ThingSizeUtils;

/**
 * Common helpers of the app's SDK layer.
 */
public class ThingCommonUtil {
    public static String getLang(Context context) {
        return ThingUtil.getLang(context);
    }

    public static boolean isZh(Context context) {
        return ThingUtil.isZh(context);
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        return ThingSizeUtils.dip2px(context, dpValue);
    }
}
