// Stand-in for the SDK's mesh plugin: mesh handles whose sends fail (no mesh radio on this host).
package com.calverex.smart.interior.api;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;

public interface IThingBlueMeshPlugin {
    IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId);

    IThingBlueMeshGroup newSigMeshGroupInstance(long meshId);

    IThingBlueMeshGroup newBlueMeshGroupInstance(long meshId);

    ISigMeshManager getSigMeshInstance();

    com.calverex.smart.sdk.api.bluemesh.IBlueMeshManager getMeshInstance();

    com.calverex.smart.android.blemesh.IMeshCommonControl getMeshControl(String devId);

    /** The manager of the user's mesh networks. */
    default com.calverex.smart.android.blemesh.IThingMeshManager getMeshManager() {
        return com.calverex.sdk.os.ThingOSMesh.getMeshManager();
    }

    /** Messages to mesh nodes over the local mesh (no mesh radio here: they fail). */
    default com.calverex.smart.android.blemesh.IThingMeshService getThingMeshService() {
        return new com.calverex.smart.android.blemesh.IThingMeshService() { };
    }

    IThingBlueMeshGroup newBlueMeshLocalGroupInstance(com.calverex.smart.android.blemesh.builder.MeshLocalGroupBuilder builder);
}
