/*
 * Converts times between 24-hour "HH:mm" strings and 12-hour forms and labels a time range as
 * ending today or on the next day. judgeDay compares the times as strings, which orders them
 * correctly only when both are zero-padded "HH:mm"; 12-hour inputs are first turned into that form
 * by twelevTo24.
 */
package com.calverex.smart.widget.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.baseuicomponents.R;

import java.util.Locale;

public class TimeTransferUtils {

    public static String judgeDay(Context mContext, String startTime, String endTime) {
        // An end time sorting before the start time means the range crosses midnight: "22:00" to
        // "06:00" gives next day, while equal times give today.
        int flag = endTime.compareTo(startTime);
        if (flag < 0) {
            return mContext.getResources().getString(R.string.thing_base_ui_scene_next_day);
        } else {
            return mContext.getResources().getString(R.string.thing_base_ui_scene_today);
        }
    }

    public static String judgeDay(Context mContext, boolean isTimeMode12Hour, int startModeValue, int endModeValue, String startTime, String endTime) {
        // The mode values go to twelevTo24, which adds 12 hours for mode 1.
        if (isTimeMode12Hour) {
            startTime = twelevTo24(startModeValue, startTime);
            endTime = twelevTo24(endModeValue, endTime);
            return judgeDay(mContext, startTime, endTime);
        } else {

            return judgeDay(mContext, startTime, endTime);
        }
    }

    /**
     * The hour becomes startMode * 12 + hour, with an hour of "12" first set to 0 for modes 0 and
     * 1: "12:30" with mode 0 gives "00:30", with mode 1 "12:30", and "3:05" with mode 1 gives
     * "15:05". A time with no minutes gets "00", and an empty time gives "00:00".
     */
    public static String twelevTo24(int startMode, String time) {
        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            int hour = Integer.parseInt(split[0]);
            if (startMode==0||startMode==1){
                if (TextUtils.equals(split[0], "12")) {
                  hour = 0 ;
                }
            }
            String minutes = "00";
            if (split.length == 2) {
                minutes = split[1];
            }

            int hour1 = startMode * 12 + hour;
            // Padding the hour to two digits keeps the result comparable as a string in judgeDay.
            String hourFormat = String.format(Locale.US, "%02d", hour1);
            return hourFormat + ":" + minutes;
        }
        return "00:00";
    }


    public static String twentyfourTo12(Context mContext, String  timeString) {
        String [] split =timeString.split(":");
        String hourstr =split[0];
        String out;
        // "12:60" sorts above every "12:mm", so all times up to 12:59 keep their digits (12:mm gets
        // the PM label, earlier ones AM), except 00:00, which shows as 12:00. Later times drop 12 hours, e.g. "15:20" gives PM
        // 3:20, and 24:00 gives PM 12:00.
        if (timeString.compareTo("12:60")<0) {
            if (TextUtils.equals(timeString,"00:00")){
                out = mContext.getString(R.string.thing_base_ui_timer_am)+" "+"12:00";
            }else {
                out = mContext.getString(TextUtils.equals(hourstr, "12") ? R.string.thing_base_ui_timer_pm : R.string.thing_base_ui_timer_am)+" "+timeString;
            }
        }else {
            if (TextUtils.equals(timeString,"24:00")){
                out = mContext.getString(R.string.thing_base_ui_timer_pm)+" "+"12:00";
            }else {
                Integer hour = Integer.valueOf(hourstr)-12;
                out = mContext.getString(R.string.thing_base_ui_timer_pm)+" "+hour +":"+split[1];
            }

        }
        return  out ;
    }

    /**
     * Applies the same split as twentyfourTo12 but returns only the 12-hour time, without the AM
     * or PM label.
     */
    public static String twentyfourTo12OnlyTime(String timeString) {
        String [] split =timeString.split(":");
        String hourstr =split[0];
        String out;
        if (timeString.compareTo("12:60")<0) {
            if (TextUtils.equals(timeString,"00:00")){
                out = "12:00";
            }else {
                // Integer.valueOf drops the leading zero, so "09:30" gives "9:30".
                out = Integer.valueOf(split[0])+":"+split[1];
            }
        }else {
            if (TextUtils.equals(timeString,"24:00")){
                out = "12:00";
            }else {
                Integer hour = Integer.valueOf(hourstr)-12;
                out = hour +":"+split[1];
            }

        }
        return  out ;
    }

}
