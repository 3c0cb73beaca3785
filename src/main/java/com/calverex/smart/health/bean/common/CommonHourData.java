package com.calverex.smart.health.bean.common;

/**
 * Hourly aggregate (sum, max, min, latest, count, average) of one health value. Room entity of table CommonHourData (columns as fields; key uuid).
 */
public class CommonHourData {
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
    public long gmt_create;
    public long gmt_modified;
    public String hour;
}
