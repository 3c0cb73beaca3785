/*
 * Plain holder for one device's id, icon URL, name, product id and an in-rule flag. Fields are
 * public and mirrored by getters and setters.
 */
package com.calverex.smart.device.multicontrol.bean;

public class PanelLinkageDeviceBean {
    public String devId;
    public String iconUrl;
    public boolean inRule;
    /**
     * Shares the naming pattern of the other fields, so the accessors are plain getName and
     * setName.
     */
    public String name;
    public String productId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Uses the "is" accessor form for the primitive flag, which defaults to false when never set.
     */
    public boolean isInRule() {
        return inRule;
    }

    public void setInRule(boolean inRule) {
        this.inRule = inRule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
