package com.calverex.smart.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calverex.smart.api.MicroContext;

/**
 * The screen's size in pixels (of the app's display metrics; 0 before the app starts).
 */
public class ThingScreenUtils {

    public static int getScreenWidth() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    private static DisplayMetrics metrics() {
        Context context = MicroContext.getApplication();
        return context == null ? null : context.getResources().getDisplayMetrics();
    }
}
