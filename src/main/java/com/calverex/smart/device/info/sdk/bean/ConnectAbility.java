package com.calverex.smart.device.info.sdk.bean;

/**
 * How a Bluetooth device can be reached: through the phone, a gateway, or both.
 */
public enum ConnectAbility {
    PHONE_AND_GATEWAY,
    GATEWAY,
    PHONE,
    UNKNOWN
}
