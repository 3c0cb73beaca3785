package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

/**
 * A device's state of one value-added service (ability): whether its product offers it, whether
 * the device is in service, whether the offer was shown, and where it is bought (a web page or a
 * mini app).
 */
public class DeviceValuesAddStatusBean {
    private Boolean hadPopup;
    private Boolean isPidHadVAS;
    private Boolean inService;
    private String commodityUrl;
    private String bindingTag;

    public Boolean getHadPopup() {
        return hadPopup;
    }

    public void setHadPopup(Boolean hadPopup) {
        this.hadPopup = hadPopup;
    }

    public Boolean getIsPidHadVAS() {
        return isPidHadVAS;
    }

    public void setIsPidHadVAS(Boolean isPidHadVAS) {
        this.isPidHadVAS = isPidHadVAS;
    }

    public Boolean getInService() {
        return inService;
    }

    public void setInService(Boolean inService) {
        this.inService = inService;
    }

    public String getCommodityUrl() {
        return commodityUrl;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }

    public String getBindingTag() {
        return bindingTag;
    }

    public void setBindingTag(String bindingTag) {
        this.bindingTag = bindingTag;
    }
}
