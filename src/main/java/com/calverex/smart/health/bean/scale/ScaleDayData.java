package com.calverex.smart.health.bean.scale;

/**
 * The weighing that stands for one user's day on a scale. Room entity of table ScaleDayData (columns as fields; key uuid).
 */
public class ScaleDayData {
    public String uuid = "";
    public String userId;
    public String devId;
    public float weight;
    public float body_r;
    public String day;
    public int status;
    public long gmt_create;
    public long gmt_modified;
}
