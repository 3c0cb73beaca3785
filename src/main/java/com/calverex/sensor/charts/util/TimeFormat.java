package com.calverex.sensor.charts.util;

public class TimeFormat {

    /**
     * 获取分钟数
     * @param timeStamp
     * @return 从历元到目前的分钟数
     */
    public static  int getMinuteCount(long timeStamp){
        // Integer division drops seconds and milliseconds, giving whole minutes since the epoch.
        return (int) (timeStamp/60/1000);
    }

    /**
     * 格式化为分钟时间戳
     * @param timeStamp
     * @return
     */
    public static long formatTimeToMinuteTs(long timeStamp){

        int minuteCount = getMinuteCount(timeStamp);
        // Truncates to the minute, e.g. 90500 ms becomes 60000 ms.
        return minuteCountToTimestamp(minuteCount);
    }

    /**
     * 分钟数转毫秒
     * @param minuteCount
     * @return
     */
    public static long minuteCountToTimestamp(int minuteCount){
        // The long literals make the product long, so it cannot overflow int.
        return minuteCount * 60l * 1000l;
    }
}
