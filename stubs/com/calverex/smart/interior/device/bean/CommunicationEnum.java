// Stand-in for the device SDK's communication types (how the app reaches a device).
package com.calverex.smart.interior.device.bean;

public enum CommunicationEnum {
    LAN,
    MQTT,
    HTTP,
    BLE,
    SIGMESH,
    THING_MESH,
    THING_BEACON
}
