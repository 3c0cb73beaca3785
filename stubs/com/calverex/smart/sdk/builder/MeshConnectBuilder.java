// Stand-in for the mesh SDK's connect request: which mesh, nodes and devices to connect and how.
package com.calverex.smart.sdk.builder;

import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

public class MeshConnectBuilder {

    /** Hears the mesh's connection state. */
    public interface ConnectStatusListener {
        void onConnectStatusChanged(String meshId, int status);
    }

    private final Builder builder;

    private MeshConnectBuilder(Builder builder) {
        this.builder = builder;
    }

    public SigMeshBean getSigMeshBean() {
        return builder.sigMeshBean;
    }

    public String getNodeIds() {
        return builder.nodeIds;
    }

    public List<String> getDeviceList() {
        return builder.deviceList;
    }

    public int getConnectStrategy() {
        return builder.connectStrategy;
    }

    public ConnectStatusListener getConnectStatusListener() {
        return builder.listener;
    }

    public static class Builder {
        private ConnectStatusListener listener;
        private String nodeIds;
        private SigMeshBean sigMeshBean;
        private int connectStrategy;
        private List<String> deviceList;

        public Builder setConnectStatusListener(ConnectStatusListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setNodeIds(String nodeIds) {
            this.nodeIds = nodeIds;
            return this;
        }

        public Builder setSigMeshBean(SigMeshBean sigMeshBean) {
            this.sigMeshBean = sigMeshBean;
            return this;
        }

        public Builder setConnectStrategy(int connectStrategy) {
            this.connectStrategy = connectStrategy;
            return this;
        }

        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        public MeshConnectBuilder build() {
            return new MeshConnectBuilder(this);
        }
    }
}
