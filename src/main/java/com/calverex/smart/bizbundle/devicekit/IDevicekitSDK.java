package com.calverex.smart.bizbundle.devicekit;

/**
 * Empty marker type under which DevicekitSDK is registered as a component.
 */
public interface IDevicekitSDK {
}
