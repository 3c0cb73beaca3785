/*
 * Rounds millisecond timestamps down to the whole minute: 125000 / 60 / 1000 = 2 minutes, and 2 *
 * 60000 gives 120000.
 */
package com.calverex.sensor.dataCenter.util;

public class TimeFormat {

    public static int getMinuteCount(long ts) {
        return (int) ((ts / 60) / 1000);
    }

    public static long formatTimeToMinuteTs(long ts) {
        int minuteCount = getMinuteCount(ts);
        return minuteCountToTimestamp(minuteCount);
    }

    public static long minuteCountToTimestamp(int minuteCount) {
        return (minuteCount * 60L) * 1000L;
    }
}
