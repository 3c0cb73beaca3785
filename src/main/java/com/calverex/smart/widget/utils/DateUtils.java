/*
 * Builds the nested year, month and day lists for a date picker, plus helpers for the current date
 * and for splitting date strings. getData parses the start and end dates as year-month-day via
 * getConfigData, lists the years from start toward end, trims the first year's months to start at
 * the start month and the last year's to stop at the end month, and trims the first and last
 * month's days the same way. Each entry keeps its plain number as value and gets a unit suffix in
 * its name when units are given.
 */
package com.calverex.smart.widget.utils;

import android.text.TextUtils;

import com.calverex.smart.widget.bean.ThingPickerDateBean;
import com.calverex.smart.widget.bean.ThingPickerDateDaysBean;
import com.calverex.smart.widget.bean.ThingPickerDateListBean;
import com.calverex.smart.widget.bean.ThingPickerDateMonthBean;
import com.calverex.smart.widget.bean.ThingPickerDateYearBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类
 *
 */

public class DateUtils {

    /**
     * Separator between year, month and day in every date string parsed here.
     */
    private static final String SPLIT = "-";

    /**
     * Fallback list of 50 years counting down from the current year: curYear, curYear-1, down to
     * curYear-49.
     */
    private static String[] getYearList()
    {
        String[] yearList = new String[50];
        int curYear = getYear();  //获取当前年
        for(int i=0;i < 50;i++){
            yearList[i] = String.valueOf((curYear-i));
        }

        return yearList;
    }

    /**
     * Months as unpadded strings "1" to "12".
     */
    private static String[] getMonthList()
    {
        String[] monthList = new String[12];
        for(int i=0;i < 12;i++){
            monthList[i] = String.valueOf((i+1));
        }

        return monthList;
    }

    /**
     * Day numbers 1 to the month's length; a month outside 1 to 12 gives length 0 and an empty
     * array.
     */
    private static String[] getDayList(int year,int month)
    {
        int number = getDays(year,month);
        String[] dayList = new String[number];
        for(int i=0;i < number;i++){
            dayList[i] = String.valueOf((i+1));
        }

        return dayList;
    }

    /**
     * Formats the current date with only the year pattern and parses the digits back to an int.
     */
    public static int getYear()
    {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy");
        String year = format.format(date);
        return Integer.parseInt(year);
    }

    public static int getMonth()
    {
        Date date = new Date();
        // "MM" gives a zero-padded month such as "03", which parseInt turns into 3.
        DateFormat format = new SimpleDateFormat("MM");
        String month = format.format(date);
        return Integer.parseInt(month);
    }

    public static int getDay()
    {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("dd");
        String month = format.format(date);
        return Integer.parseInt(month);
    }

    //判断是否是闰年
    private static boolean isLeap(int year) {
        // Divisible by 4 is leap, except century years, which are leap only when divisible by 400.
        return (year%100==0&&year%400==0)||(year%100!=0&&year%4==0);
    }

    /**
     * 获取某年某月的天数
     */
    public static int getDays(int year,int month)
    {
        // Any month outside 1 to 12 matches no case and the method returns 0.
        int FebDay = 28;
        int days = 0;
        if(isLeap(year)){
            FebDay = 29;
        }
        switch (month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                days = FebDay;
                break;
        }

        return days;
    }

    /**
     * 设置开始月份列表（从起始月到12月）
     */
    private static String[] setStartMonthList(int cur){
        // Counts from cur to 12: cur 10 gives 13-10 = 3 entries, "10", "11", "12"; cur must be
        // between 1 and 13 for the array size to be valid.
        int number = 13 - cur;
        String[] monthList = new String[number];
        for(int i=0;i < number;i++){
            monthList[i] = String.valueOf((i+cur));
        }
        return monthList;
    }

    /**
     * 设置结束月份列表（从1月到结束月）
     */
    private static String[] setEndMonthList(int cur){
        // Counts from 1 to cur: cur 3 gives "1", "2", "3".
        String[] monthList = new String[cur];
        for(int i=0;i < cur;i++){
            monthList[i] = String.valueOf((i+1));
        }
        return monthList;
    }

    /**
     * 设置年份
     */
    private static String[] getYearList(int start,int end){
        String[] yearList;
        // A zero year is what getConfigData leaves when parsing fails, so either one being 0
        // switches to the 50-year list.
        if(start==0 || end==0){
            yearList = getYearList();
        }else{
            // Start after end counts down: start 5, end 3 gives "5", "4", "3"; otherwise it counts
            // up; both ends are included.
            if(start > end){
                int number = start - end +1;
                yearList = new String[number];
                for(int i=0;i < number;i++){
                    yearList[i] = String.valueOf((start-i));
                }
            }else{
                int number = end - start +1;
                yearList = new String[number];
                for(int i=0;i < number;i++){
                    yearList[i] = String.valueOf((start+i));
                }
            }
        }
        return yearList;
    }


    /**
     * 设置开始日期（从起始日到月末）
     * @return  集合
     */
    private static String[] setStartDayList(int curYear,int curMonth,int curDay){
        // From curDay to the end of the month: curDay 28 in a 30-day month gives 30-28+1 = 3
        // entries, 28 to 30; curDay past the month's end would give a negative array size.
        int days = getDays(curYear,curMonth);
        int number = days - curDay + 1;
        String[] dayList = new String[number];
        for(int i=0;i < number;i++){
            dayList[i] = String.valueOf((i+curDay));
        }

        return dayList;
    }
    /**
     * 设置结束日期（从1日到结束日）
     * @return  集合
     */
    private static String[] setEndDayList(int curYear,int curMonth,int curDay){
        int days = getDays(curYear,curMonth);
        // An end day past the month's length is clamped, so end day 31 in a 30-day month gives 1
        // to 30.
        if(days < curDay){
            curDay = days;
        }
        String[] dayList = new String[curDay];
        for(int i=0;i < curDay;i++){
            dayList[i] = String.valueOf((i+1));
        }

        return dayList;
    }

    /**
     * Builds a year, month, day tree. The first year starts at startMonth and its first month at
     * startDay; the last year stops at endMonth and its last month at endDay. With only one year
     * the months run from startMonth to endMonth and the days from startDay to endDay.
     */
    public static ThingPickerDateListBean getData(ThingPickerDateBean bean){
        if(bean == null){
            return null;
        }
        // When either date is empty, this gives start = this year + 10 (January 1) and end = this
        // year - 10 (December 31), so 21 years listed newest first.
        PickerDateConfig d = getConfigData(bean.startDate, bean.endDate);
        String[] yearListData = getYearList(d.startYear, d.endYear);
        ThingPickerDateListBean dataBean = new ThingPickerDateListBean();
        List<ThingPickerDateYearBean> yearList = new ArrayList<>();
        for(int x = 0;x < yearListData.length;x++){
            ThingPickerDateYearBean yearBean = new ThingPickerDateYearBean();
            if(TextUtils.isEmpty(bean.dayUnit)){
                yearBean.yearName = yearListData[x];
            }else {
                yearBean.yearName = yearListData[x] + bean.yearUnit;
            }
            yearBean.yearValue = yearListData[x];

            List<ThingPickerDateMonthBean> monthList = new ArrayList<>();
            String[] monthListData;
            // A single year keeps endMonth - startMonth + 1 of the start-month list: start 3, end
            // 5 gives "3", "4", "5"; end before start gives an empty list.
            if(x == 0 && yearListData.length == 1){
                monthListData = Arrays.copyOfRange(setStartMonthList(d.startMonth), 0, Math.max(0, d.endMonth - d.startMonth + 1));
            }else if(x == 0){
                // First of several years: from the start month through December.
                monthListData = setStartMonthList(d.startMonth);
            }else if(x == yearListData.length -1){
                // Last of several years: January through the end month.
                monthListData = setEndMonthList(d.endMonth);
            }else {
                monthListData = getMonthList();
            }

            for(int y = 0;y <monthListData.length;y++){
                ThingPickerDateMonthBean monthBean = new ThingPickerDateMonthBean();

                if(TextUtils.isEmpty(bean.dayUnit)){
                    monthBean.monthName = monthListData[y];
                }else {
                    monthBean.monthName = monthListData[y] + bean.monthUnit;
                }

                monthBean.monthValue = monthListData[y];

                List<ThingPickerDateDaysBean> daysList = new ArrayList<>();
                String[] dayListData;

                // Same year and month at both ends: the start-day list is cut to endDay - startDay
                // + 1 entries, e.g. start 10 and end 20 in a 31-day month keeps 20-10+1 = 11 of
                // the 22 entries, days 10 to 20.
                if(x == 0 && y == 0 && yearListData.length == 1 && monthListData.length == 1){
                    dayListData = Arrays.copyOfRange(setStartDayList(d.startYear, d.startMonth, d.startDay), 0,
                            Math.max(0, setEndDayList(d.endYear, d.endMonth, d.endDay).length - d.startDay + 1));
                }else if(x == 0 && y== 0){
                    dayListData = setStartDayList(d.startYear, d.startMonth, d.startDay);
                }else if(x == yearListData.length -1 && y==monthListData.length-1){
                    dayListData = setEndDayList(d.endYear, d.endMonth, d.endDay);
                }else {
                    // Every other month is complete; its length comes from the year and month
                    // values just stored, so leap years give February 29 days.
                    dayListData = getDayList(Integer.parseInt(yearBean.yearValue), Integer.parseInt(monthBean.monthValue));
                }

                for(int z = 0;z < dayListData.length;++z){
                    ThingPickerDateDaysBean daysBean = new ThingPickerDateDaysBean();
                    if(TextUtils.isEmpty(bean.dayUnit)){
                        daysBean.dayName = dayListData[z];
                    }else {
                        daysBean.dayName = dayListData[z] + bean.dayUnit;
                    }
                    daysBean.dayValue = dayListData[z];
                    daysList.add(daysBean);
                }

                monthBean.daysList = daysList;
                monthList.add(monthBean);
            }
            yearBean.monthList = monthList;
            yearList.add(yearBean);

        }
        dataBean.yearList = yearList;

        return dataBean;
    }

    /**
     * Picks the date to preselect: the split of c when it is non-empty, else the split of
     * startData, else today's year, month and day. A split result keeps its parts as written (e.g.
     * "03") and has as many parts as the input gives, not always three.
     */
    public static String[] getSelectDate(String c , String startData) {
        String[] s = new String[3];
        if(!TextUtils.isEmpty(c)){
            try {
                s = c.split(SPLIT);
            }catch (Exception e){
                e.printStackTrace();
            }
            return s;
        }

        if(!TextUtils.isEmpty(startData)){
            try {
                s = startData.split(SPLIT);
            }catch (Exception e){
                e.printStackTrace();
            }
            return s;
        }

        s[0] = String.valueOf(getYear());
        s[1] = String.valueOf(getMonth());
        s[2] = String.valueOf(getDay());
        return s;
    }



    /**
     * Fields parse in order and stop at the first failure, leaving the rest at 0: "y-m" with no
     * day sets startYear and startMonth, then fails on start[2], so startDay and every end field
     * stay 0.
     */
    private static PickerDateConfig getConfigData(String startDate,String endDate){
        PickerDateConfig d = new PickerDateConfig();
        if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
            try {
                String[] start = startDate.split(SPLIT);
                d.startYear = Integer.parseInt(start[0]);
                d.startMonth = Integer.parseInt(start[1]);
                d.startDay = Integer.parseInt(start[2]);
                String[] end = endDate.split(SPLIT);
                d.endYear = Integer.parseInt(end[0]);
                d.endMonth = Integer.parseInt(end[1]);
                d.endDay = Integer.parseInt(end[2]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            d.startYear = getYear()+10;
            d.startMonth = 1;
            d.startDay = 1;
            d.endYear = getYear()-10;
            d.endMonth = 12;
            d.endDay = 31;
        }
        return d;
    }

    /**
     * Parsed start and end parts as plain ints; 0 means not set or not parsed.
     */
    public static class PickerDateConfig{
        public int startYear;
        public int startMonth;
        public int startDay;
        public int endYear;
        public int endMonth;
        public int endDay;
    }
}
