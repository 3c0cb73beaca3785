package com.calverex.smart.device.bean;

// Stand-in for the device SDK's OTA bean of the same name (only its type is named here).
public class FirmwareCheckResult {
}
