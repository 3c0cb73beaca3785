// Stand-in for the device SDK's group cache: the groups of the cached homes and their devices.
package com.calverex.smart.interior.device;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public interface IThingGroupCache {
    GroupBean getGroupBean(long groupId);

    List<DeviceBean> getDeviceBeanList(long groupId);

    /** Caches a group the cloud just made. */
    void addGroup(com.calverex.smart.interior.device.bean.GroupRespBean group);
}
