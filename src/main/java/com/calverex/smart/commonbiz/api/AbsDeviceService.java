package com.calverex.smart.commonbiz.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback;
import com.calverex.smart.commonbiz.api.callback.ISingleDeviceRemoveResultCallback;
import com.calverex.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean;
import com.calverex.smart.commonbiz.bean.IClientParseBean;
import com.calverex.smart.dp.parser.api.IDeviceDpParser;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.sdk.api.IResultCallback;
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

    /** Sends dps (JSON by dp id) to a device. */
    public abstract void publishDps(String devId, String dps, com.calverex.smart.sdk.api.IResultCallback callback);

    /** Sends dps (JSON by dp id) to a group. */
    public abstract void publishDps(long groupId, String dps, IResultCallback callback);

    /** Lets go of every device and group kept. */
    public abstract void clearCache();

    /** The current home (relation) is now the given one. */
    public abstract void notifyRelationChanged(long relationId);

    public abstract IClientParseBean updateDeviceParseData(DeviceBean bean);

    public abstract IClientParseBean updateGroupParseData(GroupBean bean);

    public abstract void removeGroupParseData(long groupId);

    public abstract void removeDeviceParseData(String devId);

    public abstract IClientParseBean getDeviceParse(String devId);

    public abstract IClientParseBean getDeviceParse(long groupId);

    /** Lets go of the devices and groups the client no longer shows. */
    public abstract void clearCacheWhenClientLose(List<String> markedRemoveList, List<Long> markedGroupRemoveList);

    public abstract IInfraredSubDevDisplayManager getInfraredSubDevShownManager();

    public abstract IIPCSubDevDisplayManager getIpcSubDevDisplayManager();

    public abstract void removeDevice(String devId, ISingleDeviceRemoveResultCallback callback);

    public abstract void removeGroup(String groupId, IResultCallback callback);

    /** Removes the devices and groups one after another and tells the totals. */
    public abstract void removeDeviceAndGroup(List<DeviceRemovedBean> beans, IDeviceRemovedResultCallback callback);

    public abstract void dismissGroup(String groupId, IResultCallback callback);

    public abstract void onLogout();

    /** The device's dps as the SDK's dp parser reads them; null when it is not kept. */
    public abstract IDeviceDpParser getParser(String devId);
}
