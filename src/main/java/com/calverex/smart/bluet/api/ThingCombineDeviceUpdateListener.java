package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Told when the current home's device list changes: a device added or deleted, or the whole list.
 */
public interface ThingCombineDeviceUpdateListener {
    void onDeviceAdd(DeviceBean deviceBean);

    void onDeviceDelete(String devId);

    void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> deviceBeanList);
}
