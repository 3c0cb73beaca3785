package com.calverex.smart.rnplugin.trctdigitalfunbitmapview;

import android.content.Context;

/** Size conversions of the LED bitmap view. */
class Utils {
    /** dp to pixels on the context's screen, rounded. */
    static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
