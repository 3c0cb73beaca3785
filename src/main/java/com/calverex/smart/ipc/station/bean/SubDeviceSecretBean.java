/*
 * Pairs a sub camera's id with its picture key as a plain bean; both fields stay null until set.
 */
package com.calverex.smart.ipc.station.bean;

/** The key of a sub camera's encrypted pictures (thing.m.ipc.storage.secret.get.list). */
public class SubDeviceSecretBean {
    private String deviceId;
    private String secretKey;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
