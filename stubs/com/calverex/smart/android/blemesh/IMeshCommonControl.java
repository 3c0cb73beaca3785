// Stand-in for the mesh SDK's common control handle of a mesh device (no mesh radio on this host).
package com.calverex.smart.android.blemesh;

public interface IMeshCommonControl {
    /** Sends the dps to the mesh group with this local id (devices of the category). */
    void multicastDps(String localId, String category, String dps, com.calverex.smart.sdk.api.IResultCallback callback);
}
