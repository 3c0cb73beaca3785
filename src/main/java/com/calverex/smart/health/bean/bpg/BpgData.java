package com.calverex.smart.health.bean.bpg;

/**
 * One blood-pressure measurement. Room entity of table BpgData (columns as fields; key uuid).
 */
public class BpgData {
    public String uuid = "";
    public String userId;
    public String devId;
    public int sys;
    public int dia;
    public int pulse;
    public String bpLevel;
    public int arr;
    public String remark;
    public String day;
    public String ext_info;
    public int status;
    public long gmt_modified;
    public long gmt_create;
}
