/*
 * Formats time-zone offsets as a sign, two-digit hours, a colon and two-digit minutes. The zone is
 * either one given by ID or the device's default zone, and "+08:00" is the fallback when the
 * default zone yields no usable text.
 */
package com.calverex.smart.utils;

import android.icu.util.TimeZone;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeZoneUtils {

    /**
     * Obtain the timezone offset time through timezoneId
     *
     * @param timezoneId time zone id
     * @return timezone string format: such as +08:00
     */
    public static String getTimezoneGCMById(String timezoneId) {
        TimeZone curTimeZone = TimeZone.getTimeZone(timezoneId);
        // getOffset at the current instant includes daylight saving, so the result for one ID can
        // change during the year.
        int timezoneOffset = curTimeZone.getOffset(System.currentTimeMillis());
        return getTimeZoneByRawOffset(timezoneOffset);
    }

    /**
     * Obtain timezone string (such as +08:00) based on offset time in milliseconds
     */
    private static String getTimeZoneByRawOffset(int timezoneOffset) {
        String symbol = timezoneOffset >= 0 ? "+" : "-";
        int absOffset = Math.abs(timezoneOffset);
        int hour = absOffset / 1000 / 3600;
        // Minutes are what remains after whole hours. For example, -19800000 ms gives "-", 5 hours
        // and 30 minutes, so "-05:30".
        int minute = (absOffset - hour * 1000 * 3600) / 1000 / 60;
        // The digits are formatted as ASCII digits.
        return symbol + String.format(Locale.US,
                "%02d:%02d", hour, minute);
    }

    /**
     * Get the current timezone information, such as+08:00
     */
    public static String getTimeZone() {
        java.util.TimeZone tz = java.util.TimeZone.getDefault();
        String timeZoneStr = "+08:00";
        if (tz != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
            String timeZone = simpleDateFormat.format(new Date());
            if (!TextUtils.isEmpty(timeZone)) {
                // The "Z" pattern yields an offset such as "+0530", which is split after the sign
                // and hours into "+05:30".
                timeZoneStr = timeZone.substring(0, 3) + ":" + timeZone.substring(3);
            }
        }
        return timeZoneStr;
    }

    public static String getTimeZone2() {
        java.util.TimeZone tz = java.util.TimeZone.getDefault();
        String timeZoneStr = "+08:00";
        if (tz != null) {
            // Only the text from the first "+" is kept, or from the first "-" if there is no "+".
            // With neither sign the fallback "+08:00" stays, and it already has a colon.
            String timeZone = tz.getDisplayName();
            if (!TextUtils.isEmpty(timeZone)) {
                int add_index = timeZone.indexOf("+");
                if (add_index == -1) {
                    add_index = timeZone.indexOf("-");
                }
                if (add_index != -1) {
                    timeZoneStr = timeZone.substring(add_index);
                }
                if (!timeZoneStr.contains(":")) {
                    timeZoneStr = timeZoneStr.substring(0, 3) + ":" + timeZoneStr.substring(3);
                }
            }
        }
        return timeZoneStr;
    }
}
