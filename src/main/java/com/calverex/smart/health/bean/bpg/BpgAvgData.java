package com.calverex.smart.health.bean.bpg;

/**
 * The day average of a user's blood-pressure measurements. Room entity of table BpgAvgData (columns as fields; key uuid).
 */
public class BpgAvgData {
    public String uuid = "";
    public String userId;
    public String devId;
    public int sys;
    public int dia;
    public int pulse;
    public String day;
    public int status;
    public long gmt_modified;
    public long gmt_create;
}
