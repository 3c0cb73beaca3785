package com.calverex.smart.bizbundle.miniapp;

/**
 * Empty marker type under which MiniappSDK is registered as a component.
 */
public interface IMiniappSDK {
}
