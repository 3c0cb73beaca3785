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

    /** Who hears the devices' and groups' status, info and dp changes. */
    public abstract void registerClientStatusListener(OnDeviceStatusListener deviceStatusListener, OnGroupStatusListener groupStatusListener);

    public abstract void unregisterClientStatusListener(OnDeviceStatusListener deviceStatusListener, OnGroupStatusListener groupStatusListener);

    /** Whether an IR gateway's sub-devices show in the home's device list. */
    public abstract com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager getInfraredSubDevShownManager();

    /** Sends dps (JSON by dp id) to a device. */
    public abstract void publishDps(String devId, String dps, com.calverex.smart.sdk.api.IResultCallback callback);
}
