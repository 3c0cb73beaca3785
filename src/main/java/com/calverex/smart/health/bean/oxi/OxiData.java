package com.calverex.smart.health.bean.oxi;

/**
 * One oximeter measurement. Room entity of table OxiData (columns as fields; key uuid).
 */
public class OxiData {
    public String uuid = "";
    public String userId;
    public String devId;
    public float spo2;
    public float pr;
    public float rr;
    public float pi;
    public String plethysmogram;
    public String day;
    public String ext_info;
    public int status;
    public long gmt_modified;
    public long measureTime;
}
