// Stand-in for the Matter SDK's result of finding and connecting a Matter device (no Matter stack in this
// build): how it was found, and the store device whose setup code was used with the network it joins.
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class ConnectResult implements Serializable {
    public enum DiscoveryType { BLE, MDNS }

    private DiscoveryType discoveryType;

    public DiscoveryType getDiscoveryType() { return discoveryType; }
    public void setDiscoveryType(DiscoveryType discoveryType) { this.discoveryType = discoveryType; }

    /** the device of the store whose setup code was used */
    public String devId;
    public com.calverex.smart.sdk.enums.MatterDeviceTypeEnum typeEnum;
    /** the Wi-Fi networks the device sees (none here: no device radio) */
    public java.util.List<WiFiScanResult> wiFiScanResultList = new java.util.ArrayList<>();
    /** the gateway the device was found through, if any */
    public String gwId;
    /** the device's Matter feature flags, when it tells them */
    public MatterFeatureInfo featureInfo;
}
