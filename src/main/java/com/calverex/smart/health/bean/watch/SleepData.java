package com.calverex.smart.health.bean.watch;

/**
 * One night of sleep a watch reported. Room entity of table SleepData (columns as fields; key uuid).
 */
public class SleepData {
    public String uuid = "";
    public String userId;
    public String devId;
    public int deepSleep;
    public int lightSleep;
    public int wakeUp;
    public int totalSleep;
    public int rem;
    public String sleepContent;
    public long gmt_create;
}
