package com.calverex.smart.bizbundle.panel;

/**
 * Empty marker type under which PanelSDK is registered as a component.
 */
public interface IPanelSDK {
}
