package com.calverex.smart.activator.ui.kit.eventbus.model;

/**
 * The result of scanning a device's QR code: status, the code's content and, for Bluetooth
 * devices, their type.
 */
public class QRCodeScanConfigEventModel {

    private final int status;

    private final String content;

    private String blueType;

    public QRCodeScanConfigEventModel(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public QRCodeScanConfigEventModel(int status, String content, String blueType) {
        this(status, content);
        this.blueType = blueType;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getBlueType() {
        return blueType;
    }
}
