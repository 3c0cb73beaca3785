package com.calverex.smart.health.bean.scale;

/**
 * One weighing of a user on a scale. Room entity of table ScaleTrendData (columns as fields; key uuid).
 */
public class ScaleTrendData {
    public String uuid = "";
    public String userId;
    public String devId;
    public int scale;
    public float weight;
    public float body_r;
    public float heart;
    public String day;
    public String ext_info;
    public int status;
    public long gmt_modified;
    public long gmt_create;
}
