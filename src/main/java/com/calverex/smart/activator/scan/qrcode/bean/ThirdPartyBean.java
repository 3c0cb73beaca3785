package com.calverex.smart.activator.scan.qrcode.bean;

/**
 * The action data of a third-party device's code: the mini program that pairs it.
 */
public class ThirdPartyBean {
    private String miniprogramUrl;

    public String getMiniprogramUrl() {
        return miniprogramUrl;
    }

    public void setMiniprogramUrl(String miniprogramUrl) {
        this.miniprogramUrl = miniprogramUrl;
    }

    @Override
    public String toString() {
        return "ThirdPartyBean{miniprogramUrl='" + miniprogramUrl + "'}";
    }
}
