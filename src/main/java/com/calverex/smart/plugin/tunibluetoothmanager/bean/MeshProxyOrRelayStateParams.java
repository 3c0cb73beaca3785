package com.calverex.smart.plugin.tunibluetoothmanager.bean;

/** A mesh device's proxy or relay switch. */
public class MeshProxyOrRelayStateParams {
    public String deviceId;
    public boolean isOpen;
}
