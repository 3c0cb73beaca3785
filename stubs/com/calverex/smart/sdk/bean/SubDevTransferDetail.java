// Stand-in for the device SDK's sub-device replacement job detail.
package com.calverex.smart.sdk.bean;

public class SubDevTransferDetail {
    private long jobId;
    private String gwId;
    private long groupId;
    private int type;
    private int currentStatus;
    private int result;
    private String failReason;
    private String faultSubDevId;
    private String newSubDevId;
    private String existFaultSubDevGwId;
    private String operatorUid;

    public long getJobId() { return jobId; }
    public String getGwId() { return gwId; }
    public long getGroupId() { return groupId; }
    public int getType() { return type; }
    public int getCurrentStatus() { return currentStatus; }
    public int getResult() { return result; }
    public String getFailReason() { return failReason; }
    public String getFaultSubDevId() { return faultSubDevId; }
    public String getNewSubDevId() { return newSubDevId; }
    public String getExistFaultSubDevGwId() { return existFaultSubDevGwId; }
    public String getOperatorUid() { return operatorUid; }
}
