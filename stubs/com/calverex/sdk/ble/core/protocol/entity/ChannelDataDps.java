// Stand-in for the BLE SDK's record of a device's stored dps sent over its data channel.
package com.calverex.sdk.ble.core.protocol.entity;

public class ChannelDataDps {
    /** dps of the record as JSON keyed by dp id */
    private String dps;
    /** time of the record in seconds */
    private String dpsTime;

    public ChannelDataDps() {
    }

    public ChannelDataDps(String dps, String dpsTime) {
        this.dps = dps;
        this.dpsTime = dpsTime;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public String getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(String dpsTime) {
        this.dpsTime = dpsTime;
    }
}
