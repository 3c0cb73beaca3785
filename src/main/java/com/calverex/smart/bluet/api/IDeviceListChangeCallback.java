package com.calverex.smart.bluet.api;

/**
 * Told by a device list manager of the whole list and of single devices added or removed.
 */
public interface IDeviceListChangeCallback {
    void onDeviceListChanged(IDeviceDataSource dataSource);

    void onDeviceAdd(String devId);

    void onDeviceRemove(String devId);
}
