// Stand-in for the mesh SDK's handle of a BLE/Sig mesh network: no mesh radio on this host.
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBlueMeshDevice {
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    /** The same multicast, given the dps' schemas (the stand-in's dps need no conversion). */
    default void multicastDps(String localId, String category, String dps,
            java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> schemaMap, IResultCallback callback) {
        multicastDps(localId, category, dps, callback);
    }

    /** Asks a node for the dp that a parse rule names. */
    void publishDps(String vendorId, String nodeId, com.calverex.smart.android.blemesh.bean.DpsParseBean dpsParseBean, IResultCallback callback);

    /** The network's sub-device with this node id (hex), or null. */
    com.calverex.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId);

    /** A new group of this mesh (name, category, the local id the cloud handed out). */
    void addGroup(String name, String category, String localId, com.calverex.smart.sdk.api.bluemesh.IAddGroupCallback callback);
    /** Renames a sub-device of the network. */
    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    /** Takes a sub-device out of the network: it leaves the home as a removed device does. */
    default void removeMeshSubDev(String devId, IResultCallback callback) {
        com.calverex.smart.home.sdk.ThingHomeSdk.newDeviceInstance(devId).removeDevice(callback);
    }

    void registerMeshDevListener(IMeshDevListener listener);

    /** Asks the network's nodes over the local mesh whether they are online: no mesh radio here, none answers. */
    default void queryAllOnLineStatusByLocal(IResultCallback callback) {
        if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh radio");
    }

    /** Releases the handle (it holds nothing here). */
    default void onDestroy() {
    }

    void unRegisterMeshDevListener();
}
