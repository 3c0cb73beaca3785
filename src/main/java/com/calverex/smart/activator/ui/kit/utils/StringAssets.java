package com.calverex.smart.activator.ui.kit.utils;

/**
 * Texts the app may ship in assets/asset_resource.json for the pairing pages, e.g. the Wi-Fi name a
 * device opens in AP mode ("ap_mode_ssid").
 */
public class StringAssets {

    private String ap_mode_ssid;

    public String getAp_mode_ssid() {
        return ap_mode_ssid;
    }

    public void setAp_mode_ssid(String ap_mode_ssid) {
        this.ap_mode_ssid = ap_mode_ssid;
    }
}
