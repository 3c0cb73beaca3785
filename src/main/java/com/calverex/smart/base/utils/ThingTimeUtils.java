package com.calverex.smart.base.utils;

import android.text.format.DateFormat;

import com.calverex.smart.api.MicroContext;

/**
 * Time formats of the phone.
 */
public class ThingTimeUtils {

    /**
     * Whether the phone shows the time in 12-hour form.
     */
    public static boolean isTimeMode12Hour() {
        return !DateFormat.is24HourFormat(MicroContext.getApplication());
    }
}
