/*
 * Formats timestamps as time or date strings, choosing 12- or 24-hour patterns from the device's
 * system setting; the pattern-based variant takes seconds while the context variants take
 * milliseconds.
 */
package com.calverex.smart.message.base.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Patterns meant for format(long, String).
     */
    public static final String SIMP_DAY = "HH:mm:ss";
    public static final String SIMP_MM = "MM";
    public static final String SIMP_DD = "dd";

    public static String format(long time, String format) {
        SimpleDateFormat simpFormat = new SimpleDateFormat(format);
        // Seconds to milliseconds: 90 becomes 90000.
        return simpFormat.format(time * 1000L);
    }

    public static String format(Context context,long time){
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.System.TIME_12_24);
        SimpleDateFormat format = null;
        // Any setting other than "12", including null when it was never set, falls to the 24-hour
        // pattern.
        if ("12".equals(strTimeFormat)) {
            // Chinese puts the AM/PM marker first in the default locale; other languages get an
            // English marker after the time.
            if (Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
                format = new SimpleDateFormat("a h:mm:ss");
            } else {
                format = new java.text.SimpleDateFormat("h:mm:ss a", Locale.ENGLISH);
            }

        } else {
            format = new SimpleDateFormat("HH:mm:ss");
        }
        return format.format(new Date(time));
    }

    public static String formatY(Context context,long time) {
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(),
                android.provider.Settings.System.TIME_12_24);
        SimpleDateFormat format = null;
        if ("12".equals(strTimeFormat)) {
            // Minutes only, with no seconds, unlike format(Context, long).
            format = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
        } else {
            format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return format.format(new Date(time));
    }
}
