// Stand-in for the mesh SDK's common control handle of a mesh device (no mesh radio on this host).
package com.calverex.smart.android.blemesh;

public interface IMeshCommonControl {
    /** Sends the dps to the mesh group with this local id (devices of the category). */
    void multicastDps(String localId, String category, String dps, com.calverex.smart.sdk.api.IResultCallback callback);

    /** Asks the mesh node for its dps over the local mesh; no mesh radio here, so it fails. */
    default void querySubDevStatusByLocal(String category, String nodeId, com.calverex.smart.sdk.api.IResultCallback callback) {
        if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh radio to reach node " + nodeId);
    }
}
