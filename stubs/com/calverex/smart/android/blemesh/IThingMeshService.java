// Stand-in for the mesh SDK's local message service: vendor messages to a node over the local mesh.
// No mesh radio on this host, so every message fails.
package com.calverex.smart.android.blemesh;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingMeshService {
    default void passThroughByLocal(String meshId, String nodeId, int vendorId, int opCode, byte[] payload, IResultCallback callback) {
        if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh radio to reach node " + nodeId);
    }
}
