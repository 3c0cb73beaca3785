package com.calverex.smart.health.bean;

import com.calverex.smart.health.bean.user.UserInfo;

/**
 * The JSON body of a health-centre request from a panel; each request uses the fields it needs.
 * Lists of ids or types come as comma-separated text.
 */
public class HealthRequest {
    public String devId;
    public String userId;
    public String uuid;
    public String uuids;
    public long startTime;
    public long endTime;
    public int offset;
    public int limit;
    public String healthType;
    public String healthTypeList;
    public String healthCode;
    public String granularity;
    public String dataType;
    public String dataJson;
    public String dataInfo;
    public String remark;
    public int scale;
    public int level;
    public int size;
    public UserInfo userInfo;
}
