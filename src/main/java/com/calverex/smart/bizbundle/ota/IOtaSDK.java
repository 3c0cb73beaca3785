package com.calverex.smart.bizbundle.ota;

/**
 * Empty marker type under which OtaSDK is registered as a component.
 */
public interface IOtaSDK {
}
