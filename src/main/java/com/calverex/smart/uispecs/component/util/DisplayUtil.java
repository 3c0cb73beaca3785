package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.content.res.Configuration;

import com.calverex.smart.base.utils.ThingSizeUtils;

/** Screen orientation and sizes. */
public class DisplayUtil {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** dp in pixels of this screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return ThingSizeUtils.dip2px(context, dp);
    }
}
