/*
 * Holds a device's manual code and QR code strings through private fields with getters and
 * setters.
 */
package com.calverex.smart.device.info;

public class DeviceMatterInfoBean {
    private String manualCode;
    private String qrCode;

    public String getManualCode() {
        return manualCode;
    }

    public void setManualCode(String manualCode) {
        this.manualCode = manualCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
