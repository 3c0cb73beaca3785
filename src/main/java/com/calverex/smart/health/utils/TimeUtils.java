/*
 * Converts between millisecond stamps and compact digit-only date strings, splits a day range into
 * Sunday-based weeks or calendar months, and computes a whole-year age. Every formatter and
 * Calendar here uses the device's default time zone and locale, so a string and a stamp only
 * round-trip under the same zone setting. The range helpers parse their yyyyMMdd bounds through
 * getStampDay, so an empty or unparsable bound becomes the epoch stamp 0.
 */
package com.calverex.smart.health.utils;

import android.text.TextUtils;

import com.calverex.smart.health.bean.model.WeekItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtils {

    /**
     * 格式化时间为 yyyyMMdd
     *
     * @param stamp 毫秒为单位
     * @return
     */
    public static String getDateDay(long stamp) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return sf.format(new Date(stamp));
    }

    /**
     * 格式化时间为 yyyyMMddHH
     *
     * @param stamp 毫秒为单位
     * @return
     */
    public static String getDateHour(long stamp) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        return sf.format(new Date(stamp));
    }

    /**
     * 获取时间戳 天
     *
     * @param time
     * @return 毫秒为单位
     */
    public static long getStampDay(String time) {
        return getStampTime(time, "yyyyMMdd");
    }

    /**
     * 获取时间戳 小时
     *
     * @param time
     * @return 毫秒为单位
     */
    public static long getStampHour(String time) {
        return getStampTime(time, "yyyyMMddHH");
    }

    /**
     * 获取时间戳 分钟
     *
     * @param time
     * @return 毫秒为单位
     */
    public static long getStampMinute(String time) {
        return getStampTime(time, "yyyyMMddHHmm");
    }

    /**
     * 获取时间戳 秒
     *
     * @param time
     * @return 毫秒为单位
     */
    public static long getStampSecond(String time) {
        return getStampTime(time, "yyyyMMddHHmmss");
    }

    /**
     * 获取时间戳
     *
     * @param time    时间
     * @param pattern 时间格式
     * @return 毫秒为单位
     */
    public static long getStampTime(String time, String pattern) {
        // Null, empty and unparsable text all give 0, so callers get the same result for missing
        // and malformed input.
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        SimpleDateFormat sf = new SimpleDateFormat(pattern, Locale.getDefault());
        Date dt = null;
        try {
            dt = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (null != dt) {
            return dt.getTime();
        }
        return 0L;
    }

    /**
     * Walks backward from endDate and returns weeks newest first, each running from a Sunday to
     * its end day. Example: startDate a Friday and endDate the Tuesday after it. The first item is
     * Sunday to Tuesday. The next starts at the Saturday and runs back to the Sunday before
     * startDate, so the oldest week can begin before startDate. Equal bounds give an empty list.
     */
    public static List<WeekItem> getWeekBetweenDates(String startDate, String endDate) {
        List<WeekItem> result = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar max = Calendar.getInstance();
        Calendar min = Calendar.getInstance();
        min.setTime(new Date(TimeUtils.getStampDay(startDate)));
        max.setTime(new Date(TimeUtils.getStampDay(endDate)));
        while (max.after(min)) {
            WeekItem weekItem = new WeekItem();
            int week = getWeekOfDate(sdf.format(max.getTime()));
            weekItem.endTime = sdf.format(max.getTime());
            // Stepping back by its weekday lands on that week's Sunday: a Wednesday (3) starts 3
            // days earlier, and a Sunday (0) starts its own week on the end day.
            max.add(Calendar.DAY_OF_YEAR, -week);
            weekItem.startTime = sdf.format(max.getTime());
            result.add(weekItem);
            // Steps to the previous Saturday so the next iteration covers the preceding full week.
            max.add(Calendar.DAY_OF_YEAR, -1);
        }
        return result;
    }

    /**
     * 获取日期是星期几（0 为星期日）
     *
     * @param dayTime 日期 yyyyMMdd
     * @return
     */
    public static int getWeekOfDate(String dayTime) {
        Date dt = new Date(TimeUtils.getStampDay(dayTime));
        int[] weekDays = {0, 1, 2, 3, 4, 5, 6};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // Calendar numbers Sunday 1 through Saturday 7, so subtracting one maps them onto 0
        // through 6 for the identity lookup below.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    public static List<String> getMonthBetweenDates(String startDate, String endDate) {
        List<String> result = new ArrayList<String>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        min.setTime(new Date(TimeUtils.getStampDay(startDate)));
        // min is pinned to day 1 and max to day 2 of their months, so the end month's first day
        // still tests before max and is included. A start in month 3 and an end in month 5 yield
        // months 3, 4 and 5. A start month after the end month gives an empty list.
        min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);
        max.setTime(new Date(TimeUtils.getStampDay(endDate)));
        max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);
        while (min.before(max)) {
            result.add(sdf.format(min.getTime()));
            min.add(Calendar.MONTH, 1);
        }
        return result;
    }

    public static int getAgeByBirthday(long birthday, long gmt_create) {
        Calendar cal = Calendar.getInstance();
        // Only a birthday later than the current time gives -1; the age itself is measured at
        // gmt_create when positive, otherwise at the current time.
        if (cal.getTimeInMillis() < birthday) {
            return -1;
        }
        cal.setTime(getTimeDate(gmt_create > 0 ? gmt_create : System.currentTimeMillis()));
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(getTimeDate(birthday));
        int yearBirthday = calendarStart.get(Calendar.YEAR);
        int monthBirthday = calendarStart.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = calendarStart.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirthday;
        // One year is taken off until the reference date reaches the birthday within its year. For
        // someone born on day 15 of month 6, a reference of month 6 day 14 counts one year less
        // than day 15 does.
        if (monthNow <= monthBirthday) {
            if (monthNow == monthBirthday) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    private static Date getTimeDate(long birthday) {
        return new Date(birthday);
    }
}
