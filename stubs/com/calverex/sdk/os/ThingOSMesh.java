// Stand-in for the mesh SDK entry: no mesh radio on this host, so scene transfers and local pass
// through answer an error.
package com.calverex.sdk.os;

import com.calverex.smart.android.blemesh.bean.DevSceneDataBean;
import com.calverex.smart.sdk.api.IResultCallback;

public final class ThingOSMesh {

    public interface SigMeshControl extends com.calverex.smart.android.blemesh.ISigMeshControl {
        void startSceneDataTransfer(DevSceneDataBean data, IResultCallback callback);
    }

    public interface MeshService {
        void passThroughByLocal(String meshId, String nodeId, int modelId, int opCode, byte[] params,
                                IResultCallback callback);
    }

    private static final String NO_MESH = "MESH_UNAVAILABLE";

    private ThingOSMesh() {
    }

    public static SigMeshControl getSigMeshControl(String meshId) {
        return new SigMeshControl() {
            @Override
            public void startSceneDataTransfer(DevSceneDataBean data, IResultCallback callback) {
                if (callback != null) callback.onError(NO_MESH, "no mesh network " + meshId);
            }

            @Override
            public void sendFittingsData(com.calverex.smart.android.ble.api.BeaconAuthBean data, IResultCallback callback) {
                if (callback != null) callback.onError(NO_MESH, "no mesh network " + meshId);
            }
        };
    }

    /** The signed-in user's mesh networks, as the home store holds them. */
    public static com.calverex.smart.android.blemesh.IThingMeshManager getMeshManager() {
        return () -> {
            java.util.List<com.calverex.smart.sdk.bean.SigMeshBean> list = new java.util.ArrayList<>();
            com.calverex.smart.home.sdk.cloud.LocalCloud cloud = com.calverex.smart.home.sdk.cloud.LocalCloud.get(
                    com.calverex.smart.home.sdk.ThingHomeSdk.getApplication());
            com.calverex.smart.home.sdk.cloud.LocalCloud.Account a = cloud.session();
            if (a != null) {
                for (com.calverex.smart.home.sdk.bean.HomeBean h : cloud.homesOf(a)) list.addAll(h.getSigMeshList());
            }
            return list;
        };
    }

    /** The phone's SIG mesh client (no mesh radio here: it is connected to no node). */
    public static com.calverex.smart.android.blemesh.api.IThingSigMeshClient getThingSigMeshClient() {
        return com.calverex.smart.android.blemesh.api.IThingSigMeshClient.INSTANCE;
    }

    public static MeshService service() {
        return (meshId, nodeId, modelId, opCode, params, callback) -> {
            if (callback != null) callback.onError(NO_MESH, "no mesh network " + meshId);
        };
    }
}
