// Stand-in for the BLE mesh SDK's SIG mesh manager (no mesh radio in this build).
package com.calverex.smart.sdk.api.bluemesh;

public interface ISigMeshManager {
    void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback);

    /** A SIG mesh network of the account's homes by its id, null when none has it. */
    com.calverex.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId);

    /** Puts these networks in place of the kept ones of the same ids. */
    void updateSigMesh(java.util.List<com.calverex.smart.sdk.bean.SigMeshBean> list);
}
