package com.calverex.smart.plugin.tunimatterdevicemanager.bean;

/** Pairing a Matter device through a gateway: the space, the gateway and the device's setup code. */
public class MatterActivatorParam {
    public String spaceID;
    public String gwID;
    public String matterCode;
}
