package com.calverex.smart.bizbundle.device_activator;

/**
 * Empty marker type under which Device_activatorSDK is registered as a component.
 */
public interface IDevice_activatorSDK {
}
