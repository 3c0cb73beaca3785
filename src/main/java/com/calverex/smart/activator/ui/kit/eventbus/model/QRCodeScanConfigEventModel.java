package com.calverex.smart.activator.ui.kit.eventbus.model;

/**
 * The result of scanning a device's QR code for a pairing page: the pairing way (ConfigModeEnum
 * number), the device's uuid from the code and, for Bluetooth devices, their mac.
 */
public class QRCodeScanConfigEventModel {

    private final int mode;

    private final String uuid;

    private String mac;

    public QRCodeScanConfigEventModel(int mode, String uuid) {
        this.mode = mode;
        this.uuid = uuid;
    }

    public QRCodeScanConfigEventModel(int mode, String uuid, String mac) {
        this(mode, uuid);
        this.mac = mac;
    }

    public int getMode() {
        return mode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }
}
