// Stand-in for the mesh SDK's parameters of a mesh group kept on the device (local group).
package com.calverex.smart.android.blemesh.builder;

public class MeshLocalGroupBuilder {
    private final String localId;
    private final String meshId;
    private final String vendorId;
    private String categoryCode;
    private String deviceId;
    private boolean supportGateway;
    private long homeId;

    public MeshLocalGroupBuilder(String localId, String meshId, String vendorId) {
        this.localId = localId;
        this.meshId = meshId;
        this.vendorId = vendorId;
    }

    public MeshLocalGroupBuilder setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
        return this;
    }

    public MeshLocalGroupBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public MeshLocalGroupBuilder setSupportGateway(boolean supportGateway) {
        this.supportGateway = supportGateway;
        return this;
    }

    public MeshLocalGroupBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public MeshLocalGroupBuilder builder() {
        return this;
    }

    public String getLocalId() { return localId; }
    public String getMeshId() { return meshId; }
    public String getVendorId() { return vendorId; }
    public String getCategoryCode() { return categoryCode; }
    public String getDeviceId() { return deviceId; }
    public boolean isSupportGateway() { return supportGateway; }
    public long getHomeId() { return homeId; }
}
