// Stand-in for the camera SDK's bean of a cloud storage event (a motion clip): its start and end
// (seconds), its picture and the picture's encryption version (2: encrypted with the key of the
// device's cloud storage).
package com.calverex.smart.camera.middleware.cloud.bean;

public class TimeRangeBean {
    private int startTime;
    private int endTime;
    private String snapshotUrl;
    private int v;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    /** The AI tags found in it. */
    private java.util.List<AIEventBean> aiDetectList;

    public java.util.List<AIEventBean> getAiDetectList() {
        return aiDetectList;
    }

    public void setAiDetectList(java.util.List<AIEventBean> aiDetectList) {
        this.aiDetectList = aiDetectList;
    }
}
