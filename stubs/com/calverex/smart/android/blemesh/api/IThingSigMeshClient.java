// Stand-in for the SDK's SIG mesh client: the phone's Bluetooth link to the home's SIG mesh network.
// No mesh radio here: the client keeps which network it serves and whether it runs; it never connects
// a node, so its status is CONNECTING while it runs and DISCONNECTED otherwise.
package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.calverex.smart.sdk.bean.SigMeshBean;

public interface IThingSigMeshClient {
    void initMesh(String meshId, boolean debug);

    void destroyMesh(String meshId);

    void startClient(SigMeshBean sigMeshBean, long searchTime);

    void stopClient();

    void startSearch();

    void stopSearch();

    void tryRestartSigMeshClient();

    MeshClientStatusEnum getStatus();

    /** The node the phone is connected to over the mesh; none without a mesh radio. */
    default String getConnectMeshNodeId() {
        return null;
    }

    /** The phone's client in this process. */
    IThingSigMeshClient INSTANCE = new IThingSigMeshClient() {
        private String meshId;
        private boolean running;

        @Override
        public void initMesh(String meshId, boolean debug) {
            this.meshId = meshId;
        }

        @Override
        public void destroyMesh(String meshId) {
            if (meshId != null && meshId.equals(this.meshId)) {
                this.meshId = null;
                running = false;
            }
        }

        @Override
        public void startClient(SigMeshBean sigMeshBean, long searchTime) {
            if (sigMeshBean != null) meshId = sigMeshBean.getMeshId();
            running = meshId != null;
        }

        @Override
        public void stopClient() {
            running = false;
        }

        @Override
        public void startSearch() {
        }

        @Override
        public void stopSearch() {
        }

        @Override
        public void tryRestartSigMeshClient() {
            running = meshId != null;
        }

        @Override
        public MeshClientStatusEnum getStatus() {
            return running ? MeshClientStatusEnum.CONNECTING : MeshClientStatusEnum.DISCONNECTED;
        }
    };
}
