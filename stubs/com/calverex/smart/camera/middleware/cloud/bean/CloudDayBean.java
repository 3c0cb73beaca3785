// Stand-in for the camera SDK's bean of a day that has cloud storage recordings: the day
// ("yyyy-MM-dd") and its start and end (seconds) in the time zone it was asked in.
package com.calverex.smart.camera.middleware.cloud.bean;

public class CloudDayBean {
    /** Whether the day is the one chosen in the page's day list. */
    public enum STATUS {
        SELECT, UN_SELECT
    }

    private STATUS status = STATUS.UN_SELECT;
    private String uploadDay;
    private long currentStartDayTime;
    private long currentDayEndTime;
    private String timeZoneId;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
