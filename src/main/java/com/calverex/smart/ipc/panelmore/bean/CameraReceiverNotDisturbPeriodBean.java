package com.calverex.smart.ipc.panelmore.bean;

import java.io.Serializable;

/**
 * One quiet period of an indoor receiver: the timer that starts it and the one that ends it (their
 * ids and "HH:mm" times), the days it repeats (seven 0/1 flags, Sunday first) and the name that
 * ties the two timers together.
 */
public class CameraReceiverNotDisturbPeriodBean implements Serializable {

    private String startId;
    private String endId;
    private String startTime;
    private String endTime;
    private String loops;
    private String aliasName;

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
