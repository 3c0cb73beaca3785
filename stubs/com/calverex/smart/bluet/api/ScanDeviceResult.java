// Stand-in for the Bluetooth service's scan result: a beacon advert and its signal strength.
package com.calverex.smart.bluet.api;

public class ScanDeviceResult {
    private final String devId;
    private final int rssi;

    public ScanDeviceResult(String devId, int rssi) {
        this.devId = devId;
        this.rssi = rssi;
    }

    public String getDevId() { return devId; }
    public int getRssi() { return rssi; }
}
