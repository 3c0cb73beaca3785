package com.calverex.smart.health.bean.model;

/**
 * One stage of a night's sleep: its type ("0" awake, "1" light, "2" deep, "3" REM) and span.
 */
public class SleepContent {
    public String type;
    public long startTime;
    public long endTime;
}
