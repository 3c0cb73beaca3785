/*
 * Callback set for changes to the current home's devices and groups: adds, removals, renames,
 * shared-list changes and the removal of a shared family.
 */
package com.calverex.smart.commonbiz.api;

import android.app.Activity;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Told by {@link AbsDeviceService} of changes to the current home's devices and groups.
 */
public interface OnDeviceServiceListener {

    /**
     * Default no-op, so implementers override it only if they need it.
     */
    default void onDevicesReady(Activity activity) {
    }

    void onDeviceRemoved(String devId);

    void onDeviceNameChanged(String devId, String name);

    /**
     * AbsDeviceMonitorService passes its isFromLocal argument here unchanged.
     */
    void onDevicesAdd(List<String> devicesIds, boolean roomRelationChanged);

    void onGroupAdd(long groupId);

    void onGroupDissolved(long groupId);

    void onGroupNameChanged(long groupId, String name);

    void onShareDeviceChanged(List<DeviceBean> list);

    void onShareGroupChanged(List<GroupBean> list);

    void onShareFamilyRemoved();
}
