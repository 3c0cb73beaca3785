package com.calverex.reactnativesweeper.view.sweepercommon;

import android.content.Context;

/** Helpers of the sweeper's map layers. */
public class SweeperUtil {
    /** Whole pixels of a size in dp, rounded. */
    public static int dip2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
