package com.calverex.smart.uispecs.component.util;

import com.calverex.smart.api.MicroContext;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The time helpers of the uispecs pickers: the 12/24-hour conversions and day judgement of
 * {@link com.calverex.smart.widget.utils.TimeTransferUtils}, plus second/h-m-s conversions and the
 * time zone label the scene screens show.
 */
public class TimeTransferUtils extends com.calverex.smart.widget.utils.TimeTransferUtils {

    /** "15:20" gives "PM 3:20", with the labels of the application's resources. */
    public static String twentyfourTo12(String timeString) {
        return twentyfourTo12(MicroContext.getApplication(), timeString);
    }

    /** Seconds to {hours, minutes, seconds}. */
    public static int[] sToHms(int seconds) {
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    /** {hours, minutes, seconds} to seconds. */
    public static int hmsToS(int[] hms) {
        return hms[0] * 3600 + hms[1] * 60 + hms[2];
    }

    /** The zone's current offset as "GMT+08:00" (an unknown id reads as GMT). */
    public static String displayTimeZone(String timeZoneId) {
        TimeZone zone = TimeZone.getTimeZone(timeZoneId == null ? TimeZone.getDefault().getID() : timeZoneId);
        int offsetMinutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }
}
