package com.calverex.smart.plugin.tunimeshmanager.bean;

/**
 * The device found for a mesh node.
 */
public class DeviceResult {
    public String deviceId;
}
