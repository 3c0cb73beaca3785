package com.calverex.smart.camera.base.bean;

/**
 * Whether a camera can show a cover picture in the device list.
 */
public class CoverConfigBean {
    private String devId;
    private boolean support;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    /** 1 when the device's covers are switched on. */
    private int coverState;

    public int getCoverState() {
        return coverState;
    }

    public void setCoverState(int coverState) {
        this.coverState = coverState;
    }
}
