package com.calverex.smart.camera.blackpanel.bean;

/**
 * A PTZ camera's daily cruise period as its cruise_time dp holds it: start and end ("HH:mm").
 */
public class CameraCruiseTimeBean {
    private String timeStart;
    private String timeEnd;

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }
}
