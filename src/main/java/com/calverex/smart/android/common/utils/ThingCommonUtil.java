package com.calverex.smart.android.common.utils;

import android.content.Context;

/**
 * Common helpers of the app's SDK layer.
 */
public class ThingCommonUtil {
    public static String getLang(Context context) {
        return ThingUtil.getLang(context);
    }
}
