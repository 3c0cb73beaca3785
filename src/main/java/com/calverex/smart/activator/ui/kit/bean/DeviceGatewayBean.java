/*
 * Mutable holder for one gateway's id, display name and online flag, filled from a DeviceBean by
 * DataFetchManager and then read when ordering, naming or checking gateways.
 */
package com.calverex.smart.activator.ui.kit.bean;

public class DeviceGatewayBean {

    private String devId;
    private boolean isOnline;
    private String devName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    /**
     * Prints all three fields, with the id and name quoted.
     */
    @Override
    public String toString() {
        return "DeviceGatewayBean{" +
                "devId='" + devId + '\'' +
                ", devName='" + devName + '\'' +
                ", isOnline=" + isOnline +
                '}';
    }
}
