package com.calverex.smart.device.info.sdk.api;

import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;

/**
 * Told once with a device's detail info (every query merged; fields of failed queries stay null).
 */
public interface DeviceDetailInfoCallback {
    void onDeviceDetailInfoResult(DeviceDetailInfo deviceDetailInfo);
}
