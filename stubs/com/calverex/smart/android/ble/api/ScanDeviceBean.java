// Stand-in for the BLE SDK's bean of a device a scan found: its id, name, address, product, uuid and
// whether it is bound already.
package com.calverex.smart.android.ble.api;

public class ScanDeviceBean {
    private String id;
    private String name;
    private String mac;
    private String productId;
    private String uuid;
    private boolean isbind;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public boolean getIsbind() { return isbind; }
    public void setIsbind(boolean isbind) { this.isbind = isbind; }

    @Override
    public String toString() {
        return "ScanDeviceBean{uuid=" + uuid + ", name=" + name + ", mac=" + mac + "}";
    }
}
