/*
 * A plain holder filled by ShareSentDevsPresenter.getData, one per DeviceShareBean in a share's
 * detail; the presenter copies the five fields across unchanged.
 */
package com.calverex.smart.sharedevice.bean;

/**
 * A device of a share as the share's page lists it: its name, icon, home and room.
 */
public class SharedDevicesInfoBean {
    /**
     * The id the presenter passes to removeReceivedDevShare or disableDevShare when this device is
     * tapped and the removal confirmed.
     */
    private String devId;
    private String name;
    private String iconUrl;
    private String belongHomeName;
    private String belongRoomName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }
}
