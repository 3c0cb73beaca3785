package com.tuya.smart.bizbundle.qrcode_mlkit;

/**
 * Empty marker type under which Qrcode_mlkitSDK is registered as a component.
 */
public interface IQrcode_mlkitSDK {
}
