package com.calverex.smart.panel.ota;

/**
 * Posted on the SDK event bus when a device's firmware upgrade ends: 0 success, 1 failure,
 * 2 timeout.
 */
public class OTAResultEvent {
    private String deviceId;
    private int result;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
