package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * The device whose scenes and automations page opens.
 */
public class OpenDeviceExecutionAndAnutomationParams {
    public String deviceId;
}
