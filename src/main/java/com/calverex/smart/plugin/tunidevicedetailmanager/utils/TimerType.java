/*
 * Classifies which kind of timer applies to a group or a single device, using beans from the
 * injected device core cache. A positive groupId picks between the mesh group and plain group
 * types; otherwise the device decides between the mesh and plain single-device types. The result
 * is both returned and kept in a static field.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.utils;

import android.text.TextUtils;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class TimerType {

    /**
     * Holds the result of the most recent getTimerType call, shared by all callers and overwritten
     * on each call.
     */
    private static int mType = 0;

    /**
     * 0默认 未知 , 1蓝牙mesh场景定时 , 2 mesh群组定时，3群组定时，4蓝牙单品定时
     */
    public static final int UNKNOWN_TIMER = 0;
    public static final int MESH_SMART_TIMER = 1;
    public static final int MESH_GROUP_TIMER = 2;
    public static final int GROUP_TIMER = 3;
    public static final int SMART_TIMER = 4;

    /**
     * groupId is unboxed for the comparison, so it must not be null; a group or device missing
     * from the cache falls to the plain GROUP_TIMER or SMART_TIMER.
     */
    public static int getTimerType(Long groupId, String devId) {
        if (groupId > 0) {
            GroupBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
            // A group counts as mesh only if it has a mesh id and either group type 1 or passes
            // isSigMeshLegacyGroup.
            if (bean != null && !TextUtils.isEmpty(bean.getMeshId()) && (bean.getGroupType() == 1 || isSigMeshLegacyGroup(bean))) {
                mType = MESH_GROUP_TIMER;
            } else {
                mType = GROUP_TIMER;
            }
        } else {
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            // A device needs the BLE mesh flag plus non-empty mesh and node ids; lacking any one
            // gives SMART_TIMER.
            if (deviceBean != null && deviceBean.isBleMesh() && !TextUtils.isEmpty(deviceBean.getMeshId())
                    && !TextUtils.isEmpty(deviceBean.getNodeId())) {
                mType = MESH_SMART_TIMER;
            } else {
                mType = SMART_TIMER;
            }
        }

        return mType;
    }

    /**
     * True for group type 3 groups that are not standard.
     */
    private static boolean isSigMeshLegacyGroup(GroupBean bean) {
        return bean.getGroupType() == 3 && !bean.isStandard();
    }
}
