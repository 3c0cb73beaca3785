package com.calverex.utilscore.ui;

import android.content.Context;

import com.calverex.utilscore.core.ThingUtilsCore;

/**
 * Shows a short toast through the toast that the utils core was started with, or the plain
 * system toast before it starts.
 */
public class ThingToastUtil {
    private static final IToast DEFAULT_TOAST = new DefaultToast();

    public static void show(Context context, String msg) {
        IToast toast = ThingUtilsCore.getToast();
        (toast != null ? toast : DEFAULT_TOAST).show(context, msg);
    }
}
