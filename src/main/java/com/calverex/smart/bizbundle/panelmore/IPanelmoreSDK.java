package com.calverex.smart.bizbundle.panelmore;

/**
 * Empty marker type under which PanelmoreSDK is registered as a component.
 */
public interface IPanelmoreSDK {
}
