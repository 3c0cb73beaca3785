package com.calverex.smart.device.list.api.ui;

/**
 * A part of the device list that its configuration (DeviceListConfig) carries; the device list
 * host sets it.
 */
public interface IDeviceListRefreshAction {
}
