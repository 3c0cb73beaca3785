package com.calverex.smart.health.bean.common;

/**
 * One reported health value of a device. Room entity of table CommonData (columns as fields; key uuid).
 */
public class CommonData {
    public String uuid = "";
    public String userId;
    public String devId;
    public String healthType;
    public String healthCode;
    public String healthValue;
    public String day;
    public String hour;
    public int scale;
    public long gmt_create;
    public long gmt_modified;
}
