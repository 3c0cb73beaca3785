package com.calverex.smart.health.bean;

/**
 * The JSON body of a trend or history request: device, health type and codes, time range, paging
 * and how values are counted (comma-separated lists as text).
 */
public class TrendRequest {
    public String devId;
    public String recordId;
    public String type;
    public String healthType;
    public String healthTypeList;
    public String healthCode;
    public String healthCodeStr;
    public String granularity;
    public String countType;
    public String countTypeStr;
    public String queryCountType;
    public long startTime;
    public long endTime;
    public int offset;
    public int limit;
}
