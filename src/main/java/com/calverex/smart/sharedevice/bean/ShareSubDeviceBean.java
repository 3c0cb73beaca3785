/*
 * A plain mutable holder for one offered sub-device. The strings are stored as given and start
 * null, and the two flags start false, so a fresh bean reads as offline and not picked until its
 * setters run.
 */
package com.calverex.smart.sharedevice.bean;

/**
 * A sub-device of a gateway offered for sharing: its id, icon, name, home, whether it is online and
 * whether it is picked.
 */
public class ShareSubDeviceBean {
    private String deviceId;
    private String deviceIcon;
    private String deviceName;
    private String deviceBelongHome;
    private boolean online;
    /**
     * Changed only through setSelected; nothing here limits how many beans are selected at once.
     */
    private boolean selected;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceBelongHome() {
        return deviceBelongHome;
    }

    public void setDeviceBelongHome(String deviceBelongHome) {
        this.deviceBelongHome = deviceBelongHome;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
