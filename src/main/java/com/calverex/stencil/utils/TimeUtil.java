package com.calverex.stencil.utils;

import android.content.Context;
import android.text.format.DateFormat;

/** The phone's time settings. */
public class TimeUtil {
    /** Whether the phone shows times in 24-hour form. */
    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
