package com.calverex.smart.commonbiz.api;

/** Told of a device's changes that the device service watches: online state, info and dps. */
public interface OnDeviceStatusListener {
    void onStatusChanged(String devId, boolean online);

    void onDevInfoUpdate(String devId);

    void onDpUpdate(String devId, String dps);
}
