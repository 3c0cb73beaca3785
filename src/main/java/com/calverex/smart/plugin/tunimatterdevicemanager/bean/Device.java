package com.calverex.smart.plugin.tunimatterdevicemanager.bean;

/** The device a call is about. */
public class Device {
    public String deviceId;
}
