/*
 * Parses and formats dates and times for camera screens, picking 12- or 24-hour patterns from the
 * system TIME_12_24 setting and a time zone per device. getTimeZone gives the phone's default zone
 * unless a device id is passed, the isUseDevTimeZone preference is on and the SDK's device bean
 * has a timezone id; the devId-taking formatters route through it. Date patterns come from a
 * string resource checked by isValidPattern, falling back to yyyy-MM-dd. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDevice;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间相关工具类
 */
public class CameraTimeUtil {
    private static final String TAG = "CameraTimeUtil";
    public static final String FORMAT_LONG_CA_24 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_LONG_CA_12 = "yyyy-MM-dd hh:mm:ss a";
    public static final String FORMAT_SHORT_CA = "yyyy-MM-dd";
    public static final String FORMAT_LONG_HM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_ONE = "yyyyMMdd";
    public static final String FORMAT_HH_24 = "HH:00:00";
    public static final String FORMAT_HH_12 = "hh:00:00 a";
    public static final String FORMAT_HHMM_24 = "HH:mm";
    public static final String FORMAT_HHMM_12 = "hh:mm";
    public static final String FORMAT_MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String FORMAT_SHORT_US = "yyyy/MM/dd";
    public static final String FORMAT_HHMMSS_24 = "HH:mm:ss";
    public static final String FORMAT_HHMMSS_12 = "hh:mm:ss";

    public static final String FORMAT_HHMMSSA_12 = "hh:mm:ss a";

    private static final int SECOND_IN_HOUR = 3600;
    private static final int MINUTE_IN_HOUR = 60;
    /**
     * Values below this get a leading "0" in time2Seconds.
     */
    private static final int JUDGE_NUM = 10;

    public static Date parse(String strDate, String pattern) {
        return parse(strDate, pattern, TimeZone.getDefault());
    }

    public static Date parse(String strDate, String pattern, TimeZone zone) {
        // A ParseException yields null; parsing is lenient by default, so out-of-range fields such
        // as month 13 roll over instead of failing.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(zone);
        try {
            return df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String parseTime(long timeStamp, String format) {
        // The long is taken as epoch milliseconds and formatted in the default zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(timeStamp);
    }

    public static boolean compareDate(Date d1, Date d2) {
        // True only when d1 is strictly later; equal dates give false.
        return d1.after(d2);
    }

    public static long dateToStemp(String strDate, String format) {
        Date date = parse(strDate, format);
        if (date != null) {
            return date.getTime();
        }
        // Unparseable input returns 0, which cannot be told apart from the epoch itself.
        return 0;
    }

    public static long dateToStemp(String strDate, String format, TimeZone zone) {
        Date date = parse(strDate, format, zone);
        if (date != null) {
            return date.getTime();
        }
        return 0;
    }

    /**
     * The Calendar hour, read in the device zone, is logged and chooses AM/PM: hours 0-11 give AM,
     * 12-23 give PM.
     */
    public static String timeAMPM(long time, Context context, String devId) {
        TimeZone timeZone = getTimeZone(devId);

        Date date = new Date(time);

        Calendar instance = Calendar.getInstance(timeZone);
        instance.setTime(date);
        L.d(TAG, instance.get(Calendar.HOUR_OF_DAY) + "");

        int res = R.string.timer_am;
        if (instance.get(Calendar.HOUR_OF_DAY) > 11) {
            res = R.string.timer_pm;
        }

        return context.getResources().getString(res);
    }

    /**
     * 非24小时制时，将 HH:mm 转换为带上午/下午前缀的12小时制时间
     */
    public static String timeTranslateAMPM(String time, Context context) {
        // Needs an "H:mm" style string. Input with no colon, or a non-numeric hour, throws. In
        // 12-hour mode "15:07" becomes the PM text plus " 03:07", and "10:30" becomes the AM text
        // plus "10:30" with no space. Noon and midnight give "12".
        if (!is24hoursModel()) {
            int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
            String temp = context.getString(R.string.timer_am);
            if (hour >= 12) {
                temp = context.getString(R.string.timer_pm);
                hour = hour == 12 ? 12 : hour - 12;
                if (hour >= 10) {
                    temp += hour;
                } else {
                    temp += " 0" + hour;
                }
            } else {
                if (hour >= 10) {
                    temp += hour;
                } else {
                    temp += hour == 0 ? "12" : " 0" + hour;
                }
            }
            // Everything after the first colon is kept unchanged, so "15:07:30" keeps ":07:30".
            temp += ":" + time.substring(time.indexOf(":") + 1);
            return temp;
        }
        return time;
    }

    public static String timeTranslateAMPM(int hour, int min, Context context) {
        // Either field at -1 gives an empty string. In 24-hour mode the AM text set next is
        // replaced and the hour is not padded: 9 and 5 give "9:05". In 12-hour mode 0 and 5 give
        // the AM text plus "12:05", and 13 and 5 give the PM text plus " 01:05".
        if (hour == -1 || min == -1) return "";

        String temp = context.getString(R.string.timer_am);

        if (!is24hoursModel()) {
            if (hour >= 12) {
                temp = context.getString(R.string.timer_pm);
                hour = hour == 12 ? 12 : hour - 12;
                if (hour >= 10) {
                    temp += hour;
                } else {
                    temp += " 0" + hour;
                }
                temp += ":" + getTimeString(min);
            } else {
                if (hour >= 10) {
                    temp += hour;
                } else {
                    temp += hour == 0 ? "12" : " 0" + hour;
                }
                temp += ":" + getTimeString(min);
            }
        } else {
            temp = hour + ":" + getTimeString(min);
        }

        return temp;
    }

    private static String getTimeString(int minute) {
        StringBuilder stringBuilder = new StringBuilder();
        // Pads single digits, so minute 7 becomes "07".
        if (minute < 10) {
            stringBuilder.append(0);
        }
        stringBuilder.append(minute);

        return stringBuilder.toString();
    }

    public static boolean is24hoursModel() {
        String strTimeFormat = Settings.System.getString(AppUtils.getContext()
                .getContentResolver(),
                Settings.System.TIME_12_24);

        // A missing setting reads as null and counts as 12-hour mode.
        return "24".equals(strTimeFormat);
    }

    /**
     * 秒数转换为 HH:mm:ss
     */
    public static String time2Seconds(int seconds) {
        // Example: 3725 seconds gives hour 1, minutes 125 / 60 = 2 and seconds 125 % 60 = 5, so
        // "01:02:05". Hours are not capped, so 360000 seconds prints "100:00:00".
        StringBuilder timer = new StringBuilder();
        //hour
        int temp = seconds / SECOND_IN_HOUR;
        timer.append(temp < JUDGE_NUM ? "0" : "").append(temp + ":");
        //min
        temp = seconds % SECOND_IN_HOUR / MINUTE_IN_HOUR;
        timer.append(temp < JUDGE_NUM ? "0" : "").append(temp + ":");
        //sec
        temp = seconds % SECOND_IN_HOUR % MINUTE_IN_HOUR;
        timer.append(temp < JUDGE_NUM ? "0" : "").append(temp);
        return timer.toString();
    }

    public static String formatCalender(int data) {
        if (data < 10) {
            return "0" + data;
        }
        return String.valueOf(data);
    }

    private static String getYMDHMSFormat(boolean hours24) {
        // Joins the locale date pattern with a 24-hour time or a 12-hour time with AM/PM marker.
        String YMDFormat = getYMDFormat();

        String format;
        if (hours24) {
            format = YMDFormat + " " + FORMAT_HHMMSS_24;
        } else {
            format = YMDFormat + " " + FORMAT_HHMMSSA_12;
        }

        return format;
    }

    public static String getYMDFormat() {
        Context context = AppUtils.getContext();
        if (context == null) {
            return FORMAT_SHORT_CA;
        }
        // The resource pattern is tried first because the SimpleDateFormat constructor throws on
        // an invalid pattern; without a context the default pattern is used.
        String YMDFormat = context.getResources().getString(R.string.thing_camera_time_format);
        if (isValidPattern(YMDFormat)) {
            return YMDFormat;
        }
        return FORMAT_SHORT_CA;
    }

    private static boolean isValidPattern(String pattern) {
        try {
            new SimpleDateFormat(pattern, Locale.getDefault());
            return true;
        } catch (Exception e) {
            L.e(TAG, "pattern not valid: " + pattern);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 时分秒
     */
    public static String timeHMSFormat(long time, String devId) {
        return timeHMSFormat(time, is24hoursModel(), getTimeZone(devId));
    }

    /**
     * The boolean picks the 24-hour pattern when true.
     */
    public static String timeHMSFormat(long time, boolean hour, TimeZone timeZone) {
        String formatStr;
        if (hour) {
            formatStr = FORMAT_HHMMSS_24;
        } else {
            formatStr = FORMAT_HHMMSSA_12;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(timeZone);

        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 小时分钟
     */
    public static String timeHMFormat(long time, String devId) {
        return timeHMFormat(time, is24hoursModel(), devId);
    }

    public static String timeHMFormat(long time, boolean hour, String devId) {
        String formatStr;
        if (hour) {
            formatStr = FORMAT_HHMM_24;
        } else {
            // The 12-hour pattern carries no AM/PM marker, so 13:05 shows as "01:05".
            formatStr = FORMAT_HHMM_12;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);

        TimeZone timeZone = getTimeZone(devId);
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(time));
    }

    public static String timeHourFormat(long time, String devId) {
        String formatStr;
        if (is24hoursModel()) {
            formatStr = FORMAT_HH_24;
        } else {
            formatStr = FORMAT_HH_12;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(getTimeZone(devId));
        // In 24-hour mode 14:xx formats as "14:00:00", splitting into "14", "00", "00", and
        // returns "14:00". In 12-hour mode "02:00:00 PM" splits so the last part is "00 PM",
        // giving "02:00 PM".
        String[] split = sdf.format(new Date(time)).split(":");
        return split[0] + ":" + split[2];
    }

    public static String parseDateToString(long s, String format) {
        // No zone is set, so the default zone is used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }

    public static String parseDateToString(long s, String format, TimeZone zone) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(zone);
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }

    public static String timeFormat(long time) {
        return timeHMSFormat(time, is24hoursModel(), TimeZone.getDefault());
    }

    public static synchronized String getDayHourMinute(long timeStamp) {

        // Fixed pattern equal to FORMAT_MM_DD_HH_MM, formatted in the default zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(timeStamp);
    }

    public static String timeYMDFormat(int year, int month, int day, String devId) {
        L.e(TAG, "timeYMDFormat: year=" + year + " month=" + month + " day=" + day);
        // Month is taken as 1-based: 3 becomes Calendar month 2 (March), while 0 is passed through
        // unchanged. The midnight is built in the phone's zone but formatted in the device zone,
        // so local midnight in UTC+8 is 16:00 of the previous day in UTC and prints the previous
        // date there.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month > 0 ? month - 1 : month, day, 0, 0, 0);
        return timeYMDFormat(calendar.getTimeInMillis(), devId);
    }

    public static String timeYMDFormat(long time, String devId) {
        String formatStr = getYMDFormat();

        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        sdf.setTimeZone(getTimeZone(devId));
        return sdf.format(new Date(time));
    }

    public static String timeYMDHMSFormat(long time, String devId) {
        return timeYMDHMSFormat(time, is24hoursModel(), devId);
    }

    public static String timeYMDHMSFormat(long time, boolean is24hours, String devId) {
        return timeYMDHMSFormat(time, is24hours, getTimeZone(devId));
    }

    public static String timeYMDHMSFormat(long time, boolean is24hours, TimeZone timeZone) {
        String formatStr = getYMDHMSFormat(is24hours);

        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        // A null zone leaves the formatter on the default zone.
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(new Date(time));
    }

    public static String getTimezoneGCMById(String timezoneId) {
        android.icu.util.TimeZone timeZone = android.icu.util.TimeZone.getTimeZone(timezoneId);
        // The raw offset ignores daylight saving, so a zone currently on summer time still shows
        // its standard offset.
        int timeZoneByRawOffset = timeZone.getRawOffset();
        return getTimeZoneByRawOffset(timeZoneByRawOffset);
    }

    private static String getTimeZoneByRawOffset(int timezoneRawOffset) {
        String timeDisplay = timezoneRawOffset >= 0 ? "+" : "-";
        int hour = timezoneRawOffset / 1000 / SECOND_IN_HOUR;
        // Hours truncate toward zero, so the remainder keeps the sign and is made positive.
        // Example: 19800000 ms gives hour 5 and (19800000 - 18000000) / 60000 = 30, "+05:30";
        // -12600000 gives hour -3 and minute 30, "-03:30".
        int minute = Math.abs((timezoneRawOffset - hour * 1000 * SECOND_IN_HOUR) / 1000 / 60);
        timeDisplay += String.format(Locale.US, "%02d:%02d", Math.abs(hour), minute);
        return timeDisplay;
    }

    /**
     * 获取摄像机时区
     *
     * @param devId 设备id
     * @return TimeZone
     */
    public static TimeZone getTimeZone(String devId) {
        TimeZone timeZone = TimeZone.getDefault();
        // TimeZone.getTimeZone returns GMT for an id it does not recognize, so a bad device id
        // shows GMT times rather than local ones.
        if (!TextUtils.isEmpty(devId) && SharedPreferencesUtil.isUseDevTimeZone()) {
            String deviceTimezoneId = getDeviceTimezoneId(devId);
            if (!TextUtils.isEmpty(deviceTimezoneId)) {
                timeZone = TimeZone.getTimeZone(deviceTimezoneId);
            }
        }
        return timeZone;
    }

    private static String getDeviceTimezoneId(String devId) {
        IThingIPCHomeProxy homeProxy = ThingIPCSdk.getHomeProxy();
        // Any missing link in the SDK chain yields "", which getTimeZone treats as no device zone.
        if (null != homeProxy) {
            IThingIPCDevice instance = homeProxy.getDataInstance();
            if (instance != null) {
                DeviceBean deviceBean = instance.getDeviceBean(devId);
                if (deviceBean != null) {
                    return deviceBean.getTimezoneId();
                }
            }
        }
        return "";
    }
}
