package com.calverex.smart.commonbiz.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * The service that keeps the current home's devices and groups, told of their changes.
 */
public abstract class AbsDeviceService extends MicroService {
    public abstract void onShareDeviceChanged(List<DeviceBean> deviceBeanList);

    public abstract void onShareGroupChanged(List<GroupBean> groupBeanList);

    public abstract void onDevicesAdd(List<String> devIds, boolean isFromLocal);

    public abstract void onDeviceRemoved(String devId);

    public abstract void onGroupAdd(long groupId);

    public abstract void onGroupDissolved(long groupId);

    public abstract void onDeviceNameChanged(String devId, String name);

    public abstract void onGroupNameChanged(long groupId, String name);

    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);
}
