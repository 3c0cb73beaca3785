/*
 * Classifies a timer target as mesh device, mesh group, Wi-Fi group or single-device timer from a
 * group id and a device id, using cached group and device beans. A positive groupId always takes
 * the group branch; otherwise the device id decides.
 */
package com.calverex.smart.timer.ui.util;

import android.text.TextUtils;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class TimerType {

    public static final int UNKNOWN_TIMER = 0;//未知

    public static final int MESH_SMART_TIMER = 1;//单个mesh设备定时类型

    public static final int MESH_GROUP_TIMER = 2;//mesh组定时类型

    public static final int GROUP_TIMER = 3;//WiFi组定时类型

    public static final int SMART_TIMER = 4;//单个wifi定时器 单个mesh子设备


    /**
     * This static field is overwritten on each call, and the result is also returned, so callers
     * do not need to read it.
     */
    private static int mType = UNKNOWN_TIMER;

    public static int getTimerType(Long groupId, String devId) {
        // groupId is unboxed, so null throws NullPointerException; zero or a negative value falls
        // through to the device branch.
        if (groupId > 0) {
            GroupBean groupBean =
                    InnerTimerProxy.getGroupBean(groupId);

            // A group with a mesh id is a mesh group only when its type is 1 or it is a
            // non-standard type 3 group; for example, type 3 with isStandard true gives
            // GROUP_TIMER.
            if (groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())) {
                // 普通MESH
                // sig mesh组
                if (groupBean.getGroupType() == 1 || isSigMeshLegacyGroup(groupBean))
                    mType = MESH_GROUP_TIMER;
                else
                    mType = GROUP_TIMER;
            } else {
                // If no group is cached or the group has no mesh id, it is treated as a Wi-Fi
                // group.
                mType = GROUP_TIMER;
            }
        } else {
            // 普通 MESH
            // sig mesh子设备
            DeviceBean deviceBean =
                    BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            // All four checks must hold; a BLE mesh device with an empty node id is classified as
            // SMART_TIMER.
            if (deviceBean != null
                    && deviceBean.isBleMesh()
                    && !TextUtils.isEmpty(deviceBean.getMeshId())
                    && !TextUtils.isEmpty(deviceBean.getNodeId())) {
                mType = MESH_SMART_TIMER;
            } else {
                //wifi子设备/ 标准mesh子设备
                mType = SMART_TIMER;
            }
        }
        return mType;
    }

    private static boolean isSigMeshLegacyGroup(GroupBean groupBean) {
        return groupBean.getGroupType() == 3 && !groupBean.isStandard();
    }
}
