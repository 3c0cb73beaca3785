// Stand-in for the Matter SDK's discovery listener: a device found (or lost) on the LAN.
package com.calverex.smart.sdk.api;

public interface IOperationalDeviceDiscoveryListener {
    void onChange(String devId, boolean online);
}
