package com.calverex.smart.device.restart.bean;

import java.io.Serializable;

/**
 * One remote reboot timer of a device: its id on the device (tid), the weekdays it repeats on
 * (loops, seven 0/1 flags from Sunday), the time "HH:mm" and whether it is on. mode is the page's
 * own mark: 1 for a timer the device reported, 2 for one made on the page.
 */
public class DeviceTimerWrapperBean implements Serializable {
    private String tid;
    private String loops = "0000000";
    private String time;
    public boolean status;
    private int mode;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
