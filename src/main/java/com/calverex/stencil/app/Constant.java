package com.calverex.stencil.app;

import android.app.Activity;

import com.calverex.smart.utils.ActivityStackUtil;

/** App-wide state the pages read. */
public class Constant {
    /** The activity in front, or null when the app is in the background. */
    public static Activity getForeActivity() {
        return ActivityStackUtil.getForeActivity();
    }

    /** Finishes every open activity but the one in front. */
    public static void finishOtherActivity() {
        ActivityStackUtil.finishOtherActivity();
    }
}
