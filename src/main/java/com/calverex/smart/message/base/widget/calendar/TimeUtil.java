/*
 * Stateless static helpers that turn millisecond or Date values into display strings, parse a
 * year/month/day string back, count days between dates, and move a Date to month boundaries or by
 * whole days or months. Each formatter is created per call with a fixed pattern, so no
 * SimpleDateFormat instance is shared between calls. Calendars come from Calendar.getInstance, so
 * results follow the default time zone. formatDateHM and getDateAmPm work as a pair: the time is
 * printed on a 12-hour clock and the AM or PM label comes from string resources.
 */
package com.calverex.smart.message.base.widget.calendar;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.message.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
    /**
     * Log tag used when parseDateYMD fails to parse.
     */
    private static final String TAG="TimeUtil";


    /**获取指定日期是星期几
     * @param mill 日期 格式：毫秒
     * @return 按默认语言显示的星期名称
     */
    public static String getWeekDay(long mill) {
        Date date = new Date(mill);
        // Pattern EEEE gives the full weekday name, in the default locale since none is passed.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(date);
    }

    public static String formatDate(long mill, String format, Locale local) {
        // The formatter is built outside the try, so a failure in the constructor, such as an
        // invalid pattern, propagates; only failures while formatting turn into null.
        SimpleDateFormat sdf = new SimpleDateFormat(format, local);
        try {
            return sdf.format(new Date(mill));
        } catch (Exception ex) {
            return null;
        }
    }

    public static String formatDateYMD(Date time){
        // Four-digit year with zero-padded month and day, separated by slashes; parseDateYMD reads
        // the same pattern, so its output parses back.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static Date parseDateYMD(String time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Date date = null;
        // On a ParseException the message is logged under TAG and null is returned, so callers
        // must check for null.
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            L.d(TAG,e.getMessage());
        }
        return date;
    }

    public static String formatDateHM(Date time){
        // hh is the 12-hour clock, 01 to 12, so 13:05 prints as 01:05; the AM or PM label comes
        // separately from getDateAmPm.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        return simpleDateFormat.format(time);
    }

    public static String getDateAmPm(Context context,Date time){
        // AM_PM is read in the default time zone, the same zone formatDateHM uses, so the label
        // agrees with the printed hour.
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        int amPm = cal.get(Calendar.AM_PM);
        switch (amPm){
            case Calendar.AM:
                return context.getString(R.string.thing_ui_tool_clanedar_calendar_day_am);
            case Calendar.PM:
                return context.getString(R.string.thing_ui_tool_clanedar_calendar_day_pm);
            default:
                return "";
        }
    }

    /**
     * 计算两个时间之间的天数差
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public static int getDayCount(Date startTime, Date endTime) {
        GregorianCalendar cal1 = new GregorianCalendar();
        GregorianCalendar cal2 = new GregorianCalendar();
        cal1.setTime(startTime);
        cal2.setTime(endTime);
        // Truncating division counts only whole 24-hour spans: 36 hours gives 1, and an end before
        // the start gives a negative count. Unlike getDateDiff, no day is added.
        long dayCount = (cal2.getTimeInMillis() - cal1.getTimeInMillis())/(1000 * 60 * 60 *
                24);
        return Integer.valueOf(String.valueOf(dayCount));
    }

    protected static int getDateDiff(Date first, Date last) {
        // Inclusive count, one more than getDayCount: the same instant gives 1 and a 48-hour gap
        // gives 3.
        long dayDiff = (last.getTime() - first.getTime()) / (1000 * 60 * 60 * 24);
        return Integer.valueOf(String.valueOf(dayDiff)) + 1;
    }

    /**
     * 判断日期是否是今天
     */
    public static boolean IsToday(Date date) {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Today means the same year and the same day-of-year as now in the default time zone; the
        // time of day is ignored.
        if (cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR)) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param date 日期
     * @return 返回这个日期所在月份第一天的日期
     */
    public static Date getFirstDayDateOfMonth(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // The time of day is kept, so 15 March 10:30 becomes 1 March 10:30.
        int first = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, first);

        return cal.getTime();
    }

    /**
     * @param date 日期
     * @return 返回这个日期所在月份最后一天的日期
     */
    public static Date getLastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMaximum follows the month and year held in cal, so February gives 29 in a leap
        // year and 28 otherwise; the time of day is kept.
        int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, last);
        return cal.getTime();
    }

    /**
     * @param date 日期
     * @param month 后的月份
     * @return 返回若干月后那个月第一天的日期
     */
    public static Date getLastDayOfMonthAfterMonths(Date date,int month){
        // Starting from the first of the month avoids clamping the day: 31 January plus one month
        // gives 1 February. Adding a month to the 31st directly would land on the last day of
        // February. A negative month moves backwards.
        Date firstDay = getFirstDayDateOfMonth(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(firstDay);
        cal.add(Calendar.MONTH,month);
        return cal.getTime();
    }

    /**
     * @param date 时间
     * @param days 后的天数
     * @return 返回若干天后的日期
     */
    public static Date getDayAfterDays(Date date,int days){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adding to DAY_OF_MONTH carries into later months and years, so 30 January plus 3 gives 2
        // February; negative days go back.
        cal.add(Calendar.DAY_OF_MONTH,days);
        return cal.getTime();
    }
}
