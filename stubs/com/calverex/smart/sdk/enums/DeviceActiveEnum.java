// Stand-in for the device SDK's ways a device is found active (here: answering on the LAN).
package com.calverex.smart.sdk.enums;

public enum DeviceActiveEnum {
    LAN
}
