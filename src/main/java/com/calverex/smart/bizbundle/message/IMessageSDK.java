package com.calverex.smart.bizbundle.message;

/**
 * Empty marker type under which MessageSDK is registered as a component.
 */
public interface IMessageSDK {
}
