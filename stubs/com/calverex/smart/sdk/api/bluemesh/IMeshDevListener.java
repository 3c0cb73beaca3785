// Stand-in for the mesh SDK's listener of a mesh network's reports (dps, device info, removal, node
// status, raw frames); it is also the plain dp listener that a mesh handle registers. No mesh radio
// here: no node reports.
package com.calverex.smart.sdk.api.bluemesh;

import java.util.List;

public interface IMeshDevListener extends com.calverex.smart.android.blemesh.api.IMeshDevListener {
    void onDpUpdate(String nodeId, String dps, boolean isLocalData);

    void onDevInfoUpdate(String devId);

    void onRemoved(String meshId);

    void onStatusChanged(List<String> online, List<String> offline, String meshId);

    void onNetworkStatusChanged(String devId, boolean status);

    void onRawDataUpdate(byte[] data);

    /** A dp report of the cloud's side (not of the local mesh). */
    @Override
    default void onDpUpdate(String nodeId, String dps) {
        onDpUpdate(nodeId, dps, false);
    }
}
