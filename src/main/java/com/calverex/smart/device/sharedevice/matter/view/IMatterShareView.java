package com.calverex.smart.device.sharedevice.matter.view;

/**
 * The Matter share screen as its presenter drives it.
 */
public interface IMatterShareView {

    /** 0: the loading layer, 1: a failure layer with a retry; with the text to show. */
    void updateLayerStatus(int layerStatus, String statusDesc);

    void updateQrCode(String qrCode);

    void updateSetUpCode(String setUpCode);

    /** Milliseconds until the code expires. */
    void updateCountDown(long timestamp);

    void updateWifiName(String wifiName);
}
