/*
 * Formats millisecond epoch times as text in four fixed date/time patterns, using the default time
 * zone and locale; each call builds its own SimpleDateFormat, so no formatter instance is shared
 * between threads.
 */
package com.calverex.smart.rnplugin.trctsensorsdbmanager.core;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String showTimeFormat(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }


    public static String showMarkerViewTimeFormat(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm,MM dd,yyyy");
        return format.format(new Date(time));
    }

    public static String showYearMonth(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        return format.format(new Date(time));
    }

    public static String showHourMin(long time) {
        SimpleDateFormat hourMinFormat = new SimpleDateFormat("HH:mm,MM/dd");
        return hourMinFormat.format(new Date(time));
    }

}
