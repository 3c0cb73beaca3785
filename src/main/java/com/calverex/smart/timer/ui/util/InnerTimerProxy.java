/*
 * Static lookups of device, group and sig mesh beans by id. Each call reads the device core cache
 * that BusinessInjectManager holds and keeps no copy of its own; TimerType uses getGroupBean for
 * its group lookup.
 */
package com.calverex.smart.timer.ui.util;

import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

public class InnerTimerProxy {

    public static DeviceBean getDeviceBean(String devId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
    }

    public static GroupBean getGroupBean(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    public static SigMeshBean getSigMeshBean(String meshId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getSigMeshInstance().getSigMeshBean(meshId);
    }
}
