package com.calverex.smart.health.bean.oxi;

/**
 * The day average of a user's oximeter measurements. Room entity of table OxiAvgData (columns as fields; key uuid).
 */
public class OxiAvgData {
    public String uuid = "";
    public String userId;
    public String devId;
    public float spo2;
    public float pr;
    public float rr;
    public float pi;
    public String day;
    public int status;
    public long gmt_modified;
    public long measureTime;
}
