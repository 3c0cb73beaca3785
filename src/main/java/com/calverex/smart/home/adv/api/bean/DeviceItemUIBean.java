package com.calverex.smart.home.adv.api.bean;

/**
 * A device card of the whole-house page, by device id.
 */
public class DeviceItemUIBean {
    private String devId;

    public DeviceItemUIBean() {
    }

    public DeviceItemUIBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
