/*
 * Time helpers for chart axes and labels, all working in the default time zone through Calendar.
 * One shared Date and a set of SimpleDateFormat fields are created by initSimpleDataFormat and
 * nulled by clear; the label methods set that Date's time and format it, so they need init to have
 * run first. getTimeLineTsByTimestamp snaps a timestamp back to the previous tick of an interval
 * type through private per-interval helpers, and the Asc/Desc methods step forward or back between
 * monthly ticks. formatBeginAndEndTime moves a range's start so its clock time lines up with its
 * end.
 */
package com.calverex.sensor.charts.util;

import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.bean.DataGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private static final String TAG = "TimeUtil";
    /**
     * Scratch Date shared by every label method; each call sets its time and formats it at once,
     * and a null value marks the formatters as not yet created.
     */
    private static Date mDate;
    private static SimpleDateFormat mMinFormat;//time format for hour and minute
    private static SimpleDateFormat markViewTS;//time format for MarkerView
    private static SimpleDateFormat mMonthFormat;//time format for month and day
    private static SimpleDateFormat mYearFormat;//time format for month name
    /**
     * Year/month pattern used by showYearMonth for axis labels.
     */
    private static SimpleDateFormat mBottomYM;
    /**
     * Time plus month/day pattern used by showHourMin for axis labels.
     */
    private static SimpleDateFormat  mBottomHM;

    /**
     * init date and simpleDateFormat object
     * note: prevent multiple object instance
     */
    public static  void initSimpleDataFormat(){
        // Once mDate is set, later calls return early, so the formats keep the default locale and
        // time zone seen on the first call until clear runs.
        if (mDate != null){
            return;
        }
        mDate = new Date();
        mMinFormat  = new SimpleDateFormat("HH:mm");
        markViewTS = new SimpleDateFormat("HH:mm, yyyy/MM/dd");
        mMonthFormat = new SimpleDateFormat("MM/dd");
        mYearFormat = new SimpleDateFormat("MMM");
        mBottomYM = new SimpleDateFormat("yyyy/MM");
        mBottomHM = new SimpleDateFormat("HH:mm, MM/dd");
        LogUtil.i(TAG+ "--initSimpleDataFormat"
                +"  mMinFormat "+" hasCode="+mMinFormat.hashCode()
        );
    }

    /**
     * 整点整天 时间纠正
     * @param beginTimeStamp
     * @param endTimeStamp
     * @param dataGroup
     * @return
     */
    public static long[] formatBeginAndEndTime(long beginTimeStamp, long endTimeStamp,DataGroup dataGroup){

        // Only the hour and minute of each end are read, so seconds and the dates themselves do
        // not affect the shift computed below.
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTimeInMillis(beginTimeStamp);
        int beginTimeHour = beginCal.get(Calendar.HOUR_OF_DAY);
        int beginTimeMinute = beginCal.get(Calendar.MINUTE);

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endTimeStamp);
        int endTimeHour = endCal.get(Calendar.HOUR_OF_DAY);
        int endTimeMinute = endCal.get(Calendar.MINUTE);

        /**
         * 1.按小时分组时，按分钟差纠正开始时间，
         * 2.其他分组按结束时间与开始时间的时分差纠正开始时间，
         * 3.不分组时，统计区间不做改变
         */
        if (DataGroup.hour.equals(dataGroup)){
            if (beginTimeHour == endTimeHour){
                endTimeMinute = endTimeMinute+60;
            }
            // When the hours differ, the shift is just the minute difference: begin 08:20 and end
            // 10:05 give 5 - 20 = -15, moving the begin to 08:05.
            long spanMinute = endTimeMinute-beginTimeMinute;
            return new long[]{beginTimeStamp+ TimeFormat.minuteCountToTimestamp((int)spanMinute),endTimeStamp};
        }else if(DataGroup.none.equals(dataGroup)){
            // Ungrouped ranges come back unchanged; a null dataGroup fails both equals checks and
            // takes the path below.
            return new long[]{beginTimeStamp,endTimeStamp};
        }
        // The shift moves the begin to the end's clock time: begin 08:20 and end 14:05 a week
        // later give (14 - 8) × 60 + 5 - 20 = 345 minutes, landing the begin at 14:05 on its own
        // day.
        int spanMinute = 0;
        if(endTimeHour == beginTimeHour){
            spanMinute = endTimeMinute - beginTimeMinute;
        }else if(endTimeHour > beginTimeHour){
            spanMinute = (endTimeHour - beginTimeHour)*60+endTimeMinute - beginTimeMinute;
        }else{
            // When the end's clock time is earlier, both directions are compared in minutes of the
            // day. Begin 22:00 and end 03:00 give rightSearch 1440 + 180 - 1320 = 300 and
            // leftSearch 1320 - 180 = 1140, so the begin moves forward 300 minutes to 03:00; a tie
            // moves it backward.
            int endTimestamp = endTimeHour*60 + endTimeMinute;
            int beginTimestamp = beginTimeHour*60+beginTimeMinute;
            int remore = 60 * 24;//24小时
            int rightSearch = remore+endTimestamp - beginTimestamp;//向右搜索
            int leftSearch = beginTimestamp - endTimestamp;//向左搜索
            if (rightSearch >= leftSearch){
                spanMinute = -leftSearch;
            }else{
                spanMinute = rightSearch;
            }
        }
       // Every path returns the end timestamp as given; only the begin is shifted.
       return new long[]{beginTimeStamp+ TimeFormat.minuteCountToTimestamp(spanMinute),endTimeStamp};
    }

    /**
     * 获取毫秒数时间戳
     * @param timestamp
     * @return
     */
    public static long getStandardMinute(long timestamp){
        // Integer division drops seconds and milliseconds: 90 500 ms becomes 1 minute, then 60 000
        // ms.
        return minute2ms(ms2Minute(timestamp));
    }

    /**
     * 日刻度转换 一个月两刻度（1号、15号）
     * @param endTimestamp
     * @return
     */
    private static long month15Day(long endTimestamp){
        // Snaps back to the 1st or the 15th at 00:00. The 20th at 13:45 gives deltaDay 5 and lands
        // on the 15th, the 14th gives deltaDay 13 and lands on the 1st, and the 15th itself gives
        // deltaDay 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTimestamp);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int deltaDay = currentDay < 15 ? currentDay-1:currentDay-15;
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int delta = deltaDay * 24*60 + currentHour * 60 + currentMinute;
        return endTimestamp-delta * 60L * 1000L;
    }
    /**
     * 分钟刻度转换 一小时四刻度
     * @param timestamp
     * @return
     */
    private static long hour15Minute(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Rounds down to the quarter hour: minute 37 gives deltaMinute 7 and lands on :30.
        int deltaMinute = 0;
        if (currentMinute<15){
            deltaMinute = currentMinute;
        }else if (currentMinute<30){
            deltaMinute = currentMinute-15;
        }else if (currentMinute<45){
            deltaMinute = currentMinute-30;
        }else{
            deltaMinute = currentMinute-45;
        }

        long formatTimestamp = timestamp-deltaMinute * 60 * 1000;
        LogUtil.i(TAG + "--hour15Minute"
                +"  minute="+deltaMinute
                +",formatTimestamp="+formatTimestamp
        );
        return formatTimestamp;
    }
    /**
     * 天刻度转换 对齐到当天0点
     * @param timestamp
     * @return
     */
    private static long week1Day(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Minutes since midnight; the int product below peaks at 1439 × 60 × 1000 = 86 340 000,
        // which stays within int range.
        int currentIndex = currentHour*60+currentMinute;
        return timestamp-currentIndex * 60 * 1000;
    }
    /**
     * 小时刻度转换 对齐到整点
     * @param timestamp
     * @return
     */
    private static long hour1Hour(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Back to the top of the hour, so 09:47 becomes 09:00.
        return timestamp-currentMinute * 60l * 1000;
    }

    /**
     * 年刻度转换 对齐到当月1号
     * @param endTimestamp
     * @return
     */
    private static long year1Month(long endTimestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTimestamp);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Back to the 1st at 00:00: the 12th at 06:30 moves back 11 days, 6 hours and 30 minutes.
        int deltaDay = currentDay-1;
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int delta = deltaDay * 24*60 + currentHour * 60 + currentMinute;
        return endTimestamp-delta * 60L * 1000L;
    }
    /**
     * 天刻度转换 对齐到当天0点
     * @param timestamp
     * @return
     */
    private static long week2Day(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Same midnight alignment as week1Day.
        int currentIndex = currentHour*60+currentMinute;
        return timestamp-currentIndex * 60 * 1000;
    }
    /**
     * 2小时刻度转换
     * @param timestamp
     * @return
     */
    private static long hour2Hour(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Every branch yields currentHour % 2, so the result is the last even hour: 15:40 moves
        // back 1 hour 40 minutes to 14:00.
        int currentIndex;
        if(currentHour < 2){
            currentIndex = currentHour;
        }else if(currentHour < 4){
            currentIndex = currentHour - 2;
        }
        else if(currentHour < 8){
            currentIndex = currentHour % 2;
        }
        else if(currentHour < 12){
            currentIndex = currentHour % 2;
        }
        else if(currentHour < 16){
            currentIndex = currentHour % 2;
        }
        else if(currentHour < 20){
            currentIndex = currentHour % 2;
        }
        else {
            currentIndex = currentHour % 2;
        }
        return timestamp - (currentIndex * 60 + currentMinute) * 60 * 1000;
    }
    /**
     * 分钟刻度转换 一小时两刻度
     * @param timestamp
     * @return
     */
    private static long hour30Minute(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int deltaMinute = 0;
        // Minute 47 lands on :30 and minute 12 on :00.
        if (currentMinute < 30){
            deltaMinute = currentMinute;
        }else{
            deltaMinute = currentMinute-30;
        }
        return timestamp-deltaMinute * 60 * 1000;
    }

    /**
     * 4小时刻度转换
     * @param timestamp
     * @return
     */
    private static long hour4Hour(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Every branch yields currentHour % 4, aligning to 0, 4, 8, 12, 16 or 20 o'clock: 14:25
        // moves back 2 hours 25 minutes to 12:00.
        int currentIndex;
        if(currentHour < 4){
            currentIndex = currentHour;
        }else if(currentHour < 8){
            currentIndex = currentHour - 4;
        }else if(currentHour < 12){
            int eightHourIndex = currentHour - 8;
            currentIndex = eightHourIndex;
        }
        else {
            currentIndex = currentHour % 4;
        }
        return timestamp - (currentIndex * 60 + currentMinute) * 60 * 1000;
    }
    /**
     * 天刻度转换 对齐到当天0点
     * @param timestamp
     * @return
     */
    private static long month7Day(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Same midnight alignment as week1Day.
        int currentIndex = currentHour*60+currentMinute;
        return timestamp-currentIndex * 60 * 1000;
    }
    /**
     * 日刻度转换 一天8小时
     * @param timestamp
     * @return
     */
    private static long day8Hour(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Aligns to 00:00, 08:00 or 16:00: 19:10 moves back 3 hours 10 minutes to 16:00.
        int currentIndex;
        if(currentHour < 8){
            currentIndex = currentHour;
        }else if(currentHour < 16){
            currentIndex = currentHour - 8;
        }else{
            currentIndex = currentHour - 16;
        }
        return timestamp - (currentIndex * 60 + currentMinute) * 60 * 1000;
    }
    
    
    /**
     * minute to ms 长整型
     * @param minuteTs
     * @return
     */
    public static long minute2ms(int minuteTs){
        // The long literals make the product long, so large minute counts do not overflow int.
        return minuteTs*60l*1000l;
    }

    /**
     * float to ms
     * @param f
     * @return
     */
    public static long  floatFormatToMs(float f){
        // Treats f as minutes and truncates, so 1.5 gives 90 000 ms; the product is computed in
        // float before the cast.
        return (long) (f*60f*1000f);
    }

    /**
     * ms to minute
     * @param ms
     * @return
     */
    public static int ms2Minute(long ms){
        // Integer division truncates, so 119 999 ms gives 1.
        return (int) (ms/60/1000);
    }

    /**
     * 通过时间戳获取TimeLineTs
     * 几小时几刻度
     * @return
     */
    public static long getTimeLineTsByTimestamp(long timestamp,ThingIntervalType thingIntervalType){
        long timeLineTs;
        // Types not listed return 0, and a null type throws NullPointerException at the switch.
        // month_5_day uses month7Day, which aligns to midnight. Each helper subtracts whole
        // minutes only, so the input's seconds and milliseconds stay in the result.
        switch (thingIntervalType){
            case hour_15_min:
                timeLineTs = hour15Minute(timestamp);
                break;
            case hour_30_min:
                timeLineTs = hour30Minute(timestamp);
                break;
            case hour_1_hour:
                timeLineTs = hour1Hour(timestamp);
                break;
            case hour_2_hour:
                timeLineTs = hour2Hour(timestamp);
                break;
            case hour_4_hour:
                timeLineTs = hour4Hour(timestamp);
                break;
            case day_8_hour:
                timeLineTs = day8Hour(timestamp);
                break;
            case week_1_day:
                timeLineTs = week1Day(timestamp);
                break;
            case week_2_day:
                timeLineTs = week2Day(timestamp);
                break;
            case month_5_day:
                timeLineTs = month7Day(timestamp);
                break;
            case month_15_day:
                timeLineTs = month15Day(timestamp);
                break;
            case year_1_month:
                timeLineTs = year1Month(timestamp);
                break;

            default:timeLineTs = 0;
        }
        return timeLineTs;
    }

    /**
     * 1个月1刻度 下个月1日
     * @param timestamp
     * @return
     */
    private static long firstDayOfNextMonth(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Keeps the hour and minute; set does not touch seconds or milliseconds, so they carry
        // over. December rolls to January of the next year.
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        if (m == 11){
            calendar.set(y+1,0,1,h,mi);
        }else {
            calendar.set(y,m+1,1,h,mi);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 1年1个月 下个月同一日
     * @param timestamp
     * @return
     */
    public static long getTimeLineTsByYear1MonthAsc(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        // add clamps the day to the target month's length, so 31 March gives 30 April; December is
        // set directly to January of the next year with the same day.
        if (m == 11){
            calendar.set(y+1,0,d,h,mi);
        }else {
            calendar.add(Calendar.MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 1个月2刻度 如果是1号则返回当月15号 否则返回下个月1号
     * @param timestamp
     * @return
     */
    public static long getTimeLineTsByMonth15DayAsc(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        // On the 1st the next tick is the 15th of the same month; any other day, including the
        // 15th, goes to the 1st of the next month.
        if (d == 1){
            calendar.set(y,m,15,h,mi);
            return calendar.getTimeInMillis();
        }
        return firstDayOfNextMonth(timestamp);
    }

    /**
     * 1个月2刻度 上个月15号
     * @param timestamp
     * @return
     */
    private static long getTimeLineTsByMonth15DayTo15(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        // January wraps to 15 December of the previous year.
        if (m == 0){
            calendar.set(y-1,11,15,h,mi);
        }else {
            calendar.set(y,m-1,15,h,mi);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 1年1个月 上个月同一日
     * @param timestamp
     * @return
     */
    public static long getTimeLineTsByYear1MonthDesc(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        // add(-1) clamps the day, so 31 March gives 28 or 29 February. January is set to December
        // of the previous year with the same day, which exists because December has 31 days.
        if (m == 0){
            calendar.set(y-1,11,d,h,mi);
        }else {
            calendar.add(Calendar.MONTH, -1);
        }
        return calendar.getTimeInMillis();
    }


    /**
     * 1个月2刻度 如果是1号则返回上个月15号 否则返回当月1号
     * @param timestamp
     * @return
     */
    public static long getTimeLineTsByMonth15DayDesc(long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        // Steps back on the same 1st/15th grid that getTimeLineTsByMonth15DayAsc steps forward on.
        // The 1st goes to the previous month's 15th; any other day goes to the 1st of its own
        // month, so the 15th gives the 1st.
        if (d == 1){
            return getTimeLineTsByMonth15DayTo15(timestamp);
        }
        calendar.set(y,m,1,h,mi);
        return calendar.getTimeInMillis();
    }

    /**
     * 展示marker上的点击时间 详细的时间
     * @param time
     * @return
     */
    public static String showMarkerViewTimeFormat(long time) {
        // Unlike showYearMonth there is no null check, so initSimpleDataFormat must have run and
        // clear must not have run since.
        mDate.setTime(time);
        return markViewTS.format(mDate);
    }

    /**
     * 展示年月 横坐标
     * @param time
     * @return
     */
    public static String showYearMonth(long time) {
        // Returns null instead of formatting before initSimpleDataFormat or after clear.
        if (mDate == null || mBottomYM == null){
            return null;
        }
        mDate.setTime(time);
        return mBottomYM.format(mDate);
    }

    /**
     * 展示小时分钟 横坐标
     * @param time
     * @return
     */
    public static String showHourMin(long time) {
        if (mDate == null || mBottomHM == null){
            return null;
        }
        mDate.setTime(time);
        return mBottomHM.format(mDate);
    }


    public static String getHourMine(long timestamp) {
        // Any exception, including the NullPointerException from unset fields, yields the
        // placeholder "xx"; getMonth and getYear below do the same.
        try{
            mDate.setTime(timestamp);
            return mMinFormat.format(mDate);
        }catch (Exception e){
            return "xx";
        }
    }

    public static String getMonth(long timestamp) {
        try{
            mDate.setTime(timestamp);
            return mMonthFormat.format(mDate);
        }catch (Exception e){
            return "xx";
        }
    }

    public static String getYear(long timestamp) {
        try{
            mDate.setTime(timestamp);
            return mYearFormat.format(mDate);
        }catch (Exception e){
            return "xx";
        }
    }

    public static void clear(){
        // Nulling mDate lets a later initSimpleDataFormat call rebuild every formatter.
        mDate = null;
        mMinFormat = null;
        markViewTS = null;
        mMonthFormat = null;
        mYearFormat = null;
        mBottomYM = null;
        mBottomHM = null;
    }
}
