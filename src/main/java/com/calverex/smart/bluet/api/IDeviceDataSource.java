package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The device list of one relation (home), as a device list manager hands it on.
 */
public interface IDeviceDataSource {
    long getRelationId();

    List<DeviceBean> getDeviceList();
}
