// Stand-in for the BLE mesh SDK's mesh network bean of a home.
package com.calverex.smart.sdk.bean;

public class BlueMeshBean {
    private String meshId;
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
}
