package com.calverex.smart.camera.panelimpl.doorbell.bean;

/**
 * A dp of a device with the name its user gave it (a lock channel's name).
 */
public class DpInfoBean {
    private int dpId;
    private String name;

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
