/*
 * Forwards group creation and editing calls to the GroupManagerService from the micro-service
 * manager, through one shared instance. The service is looked up only once, when the singleton is
 * created, so if it isn't registered by then, every call returns its fallback for the life of the
 * class: GroupState.NONE, false, or null for isSupportEditGroup.
 */
package com.calverex.group_ui_api;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroServiceManager;

/**
 * 单例代理
 */
public class ThingGroupManager implements IGroupManager {

    private static final ThingGroupManager manager = new ThingGroupManager();
    private final GroupManagerService service = (GroupManagerService) MicroServiceManager.getInstance().findServiceByInterface(GroupManagerService.class.getName());


    public static ThingGroupManager getInstance() {
        return manager;
    }

    private ThingGroupManager() {
    }

    public GroupState createGroup(Activity context, String devId) {
        if (service != null) {
            return service.createGroup(context, devId);
        }

        return GroupState.NONE;
    }

    public GroupState editGroup(Activity context, long groupId) {
        if (service != null) {
            return service.editGroup(context, groupId);
        }

        return GroupState.NONE;
    }

    public GroupState createMeshLocal(Activity context, Bundle bundle) {
        if (service != null) {
            return service.createMeshLocal(context, bundle);
        }

        return GroupState.NONE;
    }

    public Boolean isSupportCreateGroup(String devId) {
        if (service != null) {
            return service.isSupportCreateGroup(devId);
        }

        return false;
    }

    public Boolean isSupportEditGroup(long groupId) {
        if (service != null) {
            return service.isSupportEditGroup(groupId);
        }

        // Unlike isSupportCreateGroup, the fallback here is null, so callers must check for null
        // before unboxing.
        return null;
    }

}
