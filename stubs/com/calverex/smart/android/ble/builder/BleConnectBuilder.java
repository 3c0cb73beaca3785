// Stand-in for the BLE SDK's connection request of one device.
package com.calverex.smart.android.ble.builder;

public class BleConnectBuilder {
    public enum Level {
        NORMAL,
        FORCE
    }

    private String devId;
    private boolean directConnect;
    private Level level = Level.NORMAL;
    private int scanTimeout;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    /** How long (ms) the radio looks for the device before giving up; the stand-in radio finds store devices at once. */
    public BleConnectBuilder setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public String getDevId() {
        return devId;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }

    public Level getLevel() {
        return level;
    }
}
