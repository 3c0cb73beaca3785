package com.calverex.smart.bizbundle.bizkit;

/**
 * Empty marker type under which BizkitSDK is registered as a component.
 */
public interface IBizkitSDK {
}
