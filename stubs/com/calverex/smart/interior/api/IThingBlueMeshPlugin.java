// Stand-in for the BLE mesh SDK's plugin interface. No mesh radio is in this build, so no plugin is
// registered (PluginManager answers null).
package com.calverex.smart.interior.api;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;

public interface IThingBlueMeshPlugin {
    IThingBlueMeshDevice newSigMeshDeviceInstance(String devId);

    IThingBlueMeshDevice newBlueMeshDeviceInstance(String devId);

    IThingBlueMeshGroup newSigMeshGroupInstance(long meshId);

    IThingBlueMeshGroup newBlueMeshGroupInstance(long meshId);

    ISigMeshManager getSigMeshInstance();
}
