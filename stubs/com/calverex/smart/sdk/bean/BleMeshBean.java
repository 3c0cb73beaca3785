// Stand-in for the SDK's bean of a Bluetooth mesh network (the mesh transport is not part of this app).
package com.calverex.smart.sdk.bean;

public class BleMeshBean {
    private String meshId;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }
}
