/*
 * Holds what a scanned code's action carries for pairing as plain fields behind getters and
 * setters, with nothing checked or derived. Setters store the given value as is, null included,
 * and getters hand back the stored reference, so the list in wgList stays shared with whoever set
 * it.
 */
package com.calverex.smart.activator.home.entrance.bean;

/**
 * What a scanned code's action carries for pairing (the cloud's code parsing answer, "actionData"):
 * the device (uuid, mac, product), the token or pin it pairs with, its hotspot, and the product's
 * category with the gateways it can join.
 */
public class ScanActionDataBean {
    /**
     * uuid and id are kept apart; neither is filled from the other here.
     */
    private String uuid;
    private String id;
    private String token;
    private String productId;
    private String mac;
    private String pin;
    private String hotspotName;
    /**
     * The product's own category entry, while wgList holds category entries for the gateways the
     * product can join.
     */
    private com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean productSchemeData;
    private java.util.List<com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean> wgList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean getProductSchemeData() {
        return productSchemeData;
    }

    public void setProductSchemeData(com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean productSchemeData) {
        this.productSchemeData = productSchemeData;
    }

    public java.util.List<com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean> getWgList() {
        return wgList;
    }

    public void setWgList(java.util.List<com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean> wgList) {
        this.wgList = wgList;
    }

    @Override
    public String toString() {
        // Only uuid, productId and mac are printed; id, token, pin, hotspotName and both category
        // fields are left out, so logging this object does not write the token or the pin.
        return "ScanActionDataBean{uuid=" + uuid + ", productId=" + productId + ", mac=" + mac + "}";
    }
}
