package com.calverex.smart.bluet.api;

/**
 * Watches a device list and reports it to one callback between start and stop.
 */
public interface IDeviceListManager {
    void start(IDeviceListChangeCallback callback);

    void stop();
}
