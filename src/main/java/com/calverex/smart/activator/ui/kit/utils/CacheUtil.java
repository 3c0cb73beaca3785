package com.calverex.smart.activator.ui.kit.utils;

import android.content.Context;

/**
 * Size helpers of the pairing pages.
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    /** dp to pixels on this screen (rounded). */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
