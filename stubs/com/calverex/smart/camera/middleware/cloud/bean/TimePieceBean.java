// Stand-in for the camera SDK's time piece bean (a stretch of a camera's recording, or an event in
// it, as the SDK's playback and cloud queries return it; times in seconds).
package com.calverex.smart.camera.middleware.cloud.bean;

public class TimePieceBean {
    private int startTime;
    private int endTime;
    /** Where playback of the piece starts (seconds); the start time unless set. */
    private int playTime;
    /** The event type of the piece (-1 for a plain recording). */
    private long type;
    private boolean event;
    /** The length (seconds) of the segments a cloud recording is stored in; 0 when not told. */
    private int segmentSize;
    /** The cloud's access grant for downloading the piece; null when none is needed. */
    private String authorityJson;

    public int getSegmentSize() {
        return segmentSize;
    }

    public void setSegmentSize(int segmentSize) {
        this.segmentSize = segmentSize;
    }

    public String getAuthorityJson() {
        return authorityJson;
    }

    public void setAuthorityJson(String authorityJson) {
        this.authorityJson = authorityJson;
    }

    public TimePieceBean() {
    }

    public TimePieceBean(int startTime, int endTime) {
        this(startTime, endTime, -1L);
    }

    public TimePieceBean(int startTime, int endTime, long type) {
        this(startTime, endTime, type, false);
    }

    public TimePieceBean(int startTime, int endTime, long type, boolean event) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.playTime = startTime;
        this.type = type;
        this.event = event;
    }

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

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public long getStartTimeInMillisecond() {
        return startTime * 1000L;
    }

    public long getEndTimeInMillisecond() {
        return endTime * 1000L;
    }

    @Override
    public String toString() {
        return "TimePieceBean{" + startTime + "-" + endTime + (event ? " event " + type : "") + "}";
    }

    /** The AI tags found in it. */
    private java.util.List<AITimePieceBean> aiDetectList;

    public java.util.List<AITimePieceBean> getAiDetectList() {
        return aiDetectList;
    }

    public void setAiDetectList(java.util.List<AITimePieceBean> aiDetectList) {
        this.aiDetectList = aiDetectList;
    }
}
