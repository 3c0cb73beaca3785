package com.calverex.smart.bluet.service;

import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;

/**
 * A home status listener that ignores every event; subclasses override the ones they need.
 */
public abstract class ThingHomeStatusListener implements IThingHomeStatusListener {
    @Override
    public void onDeviceAdded(String devId) {
    }

    @Override
    public void onDeviceRemoved(String devId) {
    }

    @Override
    public void onGroupAdded(long groupId) {
    }

    @Override
    public void onGroupRemoved(long groupId) {
    }

    @Override
    public void onMeshAdded(String meshId) {
    }
}
