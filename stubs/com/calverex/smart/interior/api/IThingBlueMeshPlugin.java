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

    IThingBlueMeshGroup newBlueMeshLocalGroupInstance(com.calverex.smart.android.blemesh.builder.MeshLocalGroupBuilder builder);
}
