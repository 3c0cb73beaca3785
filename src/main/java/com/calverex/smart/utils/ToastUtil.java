/*
 * Static helpers that forward toast requests to ThingToast. The string-resource overloads resolve
 * their text through the context first; showToast uses the long duration and shortToast the short
 * one.
 */
package com.calverex.smart.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calverex.smart.uispecs.component.toast.ThingToast;

/**
 * The Toast utility class
 */
@Deprecated
public class ToastUtil {

    public static void showToast(Context context, int msg) {
        showToast(context, context.getString(msg));
    }

    public static void showToast(Context context, String msg) {
        ThingToast.show(context, msg, Toast.LENGTH_LONG);
    }



    /**
     * Has an empty body, so calling it dismisses no toast shown through these helpers.
     */
    public static void cancel() {
    }

    public static void shortToast(Context context, String msg){
        ThingToast.show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int msg){
        shortToast(context, context.getString(msg));
    }

    /**
     * Does not call show on the returned Toast itself.
     */
    public static Toast makeToast(Context context, String msg, int duration,
                                  int gravity, int xOffset, int yOffset) {
        return ThingToast.makeToast(context, msg, duration, gravity, xOffset, yOffset);
    }

    /**
     * custom view layout
     * @param duration see {@link Toast#LENGTH_SHORT} {@link Toast#LENGTH_LONG}
     */
    public static Toast makeViewToast(Context context, View view, int duration, int gravity, int xOffset, int yOffset){
        return ThingToast.makeViewToast(context, view, duration, gravity, xOffset, yOffset);
    }
}
