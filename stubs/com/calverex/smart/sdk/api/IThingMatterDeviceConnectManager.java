// Stand-in for the Matter SDK's connection manager (operational discovery of devices on the LAN).
package com.calverex.smart.sdk.api;

public interface IThingMatterDeviceConnectManager {
    void addOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener);

    void removeOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener);
}
