package com.calverex.smart.device.list.api.data;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The device list's data of the current home as other bundles read it.
 */
public interface IDeviceDataApi {

    /** The gateways of the home that can take part in gateway election. */
    List<DeviceBean> getElectionSupportDevices();
}
