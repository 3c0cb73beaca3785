package com.calverex.smart.activator.scan.qrcode.bean;

/**
 * The mini programs that pair an enhanced code's device (assets/qrminiapp_code_config.json): by hotspot and by
 * Bluetooth Wi-Fi.
 */
public class MiniCodeBean {
    private String ap;
    private String blewifi;

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getBlewifi() {
        return blewifi;
    }

    public void setBlewifi(String blewifi) {
        this.blewifi = blewifi;
    }

    @Override
    public String toString() {
        return "MiniCodeBean{ap='" + ap + "', blewifi='" + blewifi + "'}";
    }
}
