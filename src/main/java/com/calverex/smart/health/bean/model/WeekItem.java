package com.calverex.smart.health.bean.model;

/**
 * One week of a date range, by its first and last day ("yyyyMMdd").
 */
public class WeekItem {
    public String startTime;
    public String endTime;
}
