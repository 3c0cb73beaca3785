// Stand-in for the SDK's group plugin: the group cache and group handles.
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public interface IThingGroupPlugin {
    GroupCache getGroupCacheInstance();

    IThingGroup newGroupInstance(long groupId);

    interface GroupCache extends com.calverex.smart.interior.device.IThingGroupCache {
        GroupBean getGroupBean(long groupId);

        List<DeviceBean> getDeviceBeanList(long groupId);
    }
}
