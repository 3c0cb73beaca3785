// Stand-in for the Matter SDK's result of finding a Matter device (no Matter stack in this build).
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class ConnectResult implements Serializable {
    public enum DiscoveryType { BLE, MDNS }

    private DiscoveryType discoveryType;

    public DiscoveryType getDiscoveryType() { return discoveryType; }
    public void setDiscoveryType(DiscoveryType discoveryType) { this.discoveryType = discoveryType; }
}
