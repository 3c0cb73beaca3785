package com.calverex.smart.health.bean.common;

/**
 * Daily aggregate (sum, max, min, latest, count, average) of one health value. Room entity of table CommonDayData (columns as fields; key uuid).
 */
public class CommonDayData {
    public String uuid = "";
    public String userId;
    public String devId;
    public String healthType;
    public String healthCode;
    public float sum;
    public float max;
    public float min;
    public float rec;
    public int count;
    public float avg;
    public int scale;
    public String day;
    public long gmt_create;
    public long gmt_modified;
}
