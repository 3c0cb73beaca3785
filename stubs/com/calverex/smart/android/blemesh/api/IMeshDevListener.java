// Stand-in for the mesh SDK's listener of a mesh network's device reports.
package com.calverex.smart.android.blemesh.api;

public interface IMeshDevListener {
    void onDpUpdate(String nodeId, String dps);
}
