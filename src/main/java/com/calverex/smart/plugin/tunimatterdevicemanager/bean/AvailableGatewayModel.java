package com.calverex.smart.plugin.tunimatterdevicemanager.bean;

/** A Thread gateway of the space, and whether it is reachable on the LAN with the Matter ability. */
public class AvailableGatewayModel {
    public String deviceId;
    public String deviceName;
    public boolean isLocalOnline;
}
