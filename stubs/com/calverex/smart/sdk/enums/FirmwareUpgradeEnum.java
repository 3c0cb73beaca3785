// Stand-in for the device SDK's firmware kinds of a device (which module a firmware upgrade is for).
package com.calverex.smart.sdk.enums;

public enum FirmwareUpgradeEnum {
    TY_WIFI,
    TY_BLE,
    TY_GW,
    TY_MCU,
    TY_ZIGBEE
}
