package com.calverex.smart.bizbundle.basekit;

/**
 * Empty marker type under which BasekitSDK is registered as a component.
 */
public interface IBasekitSDK {
}
