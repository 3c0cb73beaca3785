// Stand-in for the BLE mesh SDK's handle of one mesh group (no mesh radio in this build): a group
// handle of the home's mesh group.
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBlueMeshGroup extends com.calverex.smart.sdk.api.IThingGroup {
    /** No mesh network here, so no mesh group exists to dismiss. */
    @Override
    default void dismissGroup(IResultCallback callback) {
        if (callback != null) callback.onError("GROUP_NOT_EXIST", "no mesh group");
    }

    /** Asks the group's nodes over the mesh; no mesh radio here, so none answers. */
    default void queryDeviceInGroupByLocal(com.calverex.smart.android.blemesh.callback.ILocalQueryGroupDevCallback callback) {
        if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh network");
    }
}
