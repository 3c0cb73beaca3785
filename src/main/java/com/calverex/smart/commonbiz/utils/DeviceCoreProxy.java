/*
 * Static pass-throughs to the device core cache kept by BusinessInjectManager. Each call looks the
 * cache up again and returns its group or mesh handle, so callers never hold the cache itself.
 */
package com.calverex.smart.commonbiz.utils;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;

/**
 * The device service's way to the device core's group and mesh handles.
 */
public final class DeviceCoreProxy {

    private DeviceCoreProxy() {
    }

    /**
     * Unlike the two mesh-group methods, this goes through the cache's getThingGroup rather than a
     * new... method.
     */
    public static IThingGroup newGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }

    public static ISigMeshManager getSigMeshInstance() {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getSigMeshInstance();
    }

    public static IThingBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshGroupInstance(groupId);
    }

    public static IThingBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().newBlueMeshGroupInstance(groupId);
    }
}
