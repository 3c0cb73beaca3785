package com.calverex.smart.commonbiz.relation.api.listener;

/**
 * Told of devices and groups added to or removed from the current space.
 */
public interface IRelationDeviceStatusChangeListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
