// Stand-in for the BLE mesh SDK's mesh network manager: the mesh networks a home keeps (no mesh radio).
package com.calverex.smart.sdk.api.bluemesh;

public interface IThingBlueMeshManager {
    void requestMeshList(long homeId, IRequestMeshListCallback callback);
}
