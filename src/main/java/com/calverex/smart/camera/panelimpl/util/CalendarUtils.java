package com.calverex.smart.camera.panelimpl.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day arithmetic of the camera pages: day strings are "yyyyMMdd" in the device's time zone, times
 * are milliseconds unless named seconds.
 */
public final class CalendarUtils {

    private static final String DAY_FORMAT = "yyyyMMdd";

    private CalendarUtils() {
    }

    /** The start (00:00:00.000) of the day that millis falls in, in timeZone. */
    public static long getTodayStart(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The start of the next day: the end of the day that millis falls in, in timeZone. */
    public static long getTodayEnd(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        calendar.setTimeInMillis(getTodayStart(millis, timeZone));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long getCurrentTimeMillSeconds(TimeZone timeZone) {
        return System.currentTimeMillis();
    }

    /** Today as "yyyyMMdd" in timeZone. */
    public static String getCurrentDayString(TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.US);
        format.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        return format.format(new Date());
    }

    /** "HH:mm" (or "hh:mm" for a 12-hour clock) of millis, in the phone's time zone. */
    public static String getHourMinute(long millis, boolean isTime24) {
        return new SimpleDateFormat(isTime24 ? "HH:mm" : "hh:mm", Locale.US).format(new Date(millis));
    }

    /** The hour "HH" (or "hh") of millis, in the phone's time zone. */
    public static String getHour(long millis, boolean isTime24) {
        return new SimpleDateFormat(isTime24 ? "HH" : "hh", Locale.US).format(new Date(millis));
    }

    /** Whether the second lies in [startSecond, endSecond]. */
    public static boolean isCurrentTimeArea(long second, long startSecond, long endSecond) {
        return second >= startSecond && second <= endSecond;
    }

    /** The year of a "yyyyMMdd" day. */
    public static int getYear(String day) {
        return Integer.parseInt(day.substring(0, 4));
    }

    /** The month (1-12) of a "yyyyMMdd" day. */
    public static int getMonth(String day) {
        return Integer.parseInt(day.substring(4, 6));
    }

    /** The day of month of a "yyyyMMdd" day. */
    public static int getDay(String day) {
        return Integer.parseInt(day.substring(6, 8));
    }
}
