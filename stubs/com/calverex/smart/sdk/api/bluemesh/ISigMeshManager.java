// Stand-in for the BLE mesh SDK's SIG mesh manager (no mesh radio in this build).
package com.calverex.smart.sdk.api.bluemesh;

public interface ISigMeshManager {
    void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback);

    /** A SIG mesh network of the account's homes by its id, null when none has it. */
    com.calverex.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId);
}
