// Stand-in for the message SDK's do-not-disturb schedule bean (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.bean.message;

public class DeviceAlarmNotDisturbVO implements java.io.Serializable {
    private long id;
    private String startTime;
    private String endTime;
    /** JSON array of device ids, "" for all devices. */
    private String devIds;
    /** seven '0'/'1' characters, Sunday first. */
    private String loops;
    private boolean allDevIds;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getDevIds() { return devIds; }
    public void setDevIds(String devIds) { this.devIds = devIds; }
    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    public boolean isAllDevIds() { return allDevIds; }
    public void setAllDevIds(boolean allDevIds) { this.allDevIds = allDevIds; }
}
