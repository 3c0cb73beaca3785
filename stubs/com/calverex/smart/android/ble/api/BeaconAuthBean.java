// Stand-in for the BLE SDK's beacon command bean: a command for a beacon (or SIG mesh) device and the accessory it concerns.
package com.calverex.smart.android.ble.api;

public class BeaconAuthBean {
    private int cmd;
    private int group;
    private String devId;
    private String mac;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
