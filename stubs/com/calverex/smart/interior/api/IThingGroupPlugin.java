// Stand-in for the device SDK's group plugin interface: the group cache and group handles.
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.IThingGroupCache;

public interface IThingGroupPlugin {
    IThingGroupCache getGroupCacheInstance();

    IThingGroup newGroupInstance(long groupId);
}
