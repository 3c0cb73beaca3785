package com.calverex.smart.device.info.sdk.api;

/**
 * Reads a device's detail info (cloud record, Wi-Fi signal, Matter info).
 */
public interface IDeviceDetailInfoManager {
    void getDeviceDetailInfo(String devId, DeviceDetailInfoCallback callback);

    void onDestroy();
}
