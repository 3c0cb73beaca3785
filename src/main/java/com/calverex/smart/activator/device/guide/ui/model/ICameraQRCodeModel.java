package com.calverex.smart.activator.device.guide.ui.model;

import com.calverex.smart.activator.core.kit.listener.IResultResponse;

/** Makes the text of the camera pairing QR code from the network and the pairing token. */
public interface ICameraQRCodeModel {
    void createQRCodeUrl(String ssid, String pass, String token, IResultResponse callBack);
}
