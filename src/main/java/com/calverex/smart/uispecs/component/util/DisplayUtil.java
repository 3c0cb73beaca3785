package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.content.res.Configuration;

/** Screen orientation. */
public class DisplayUtil {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
