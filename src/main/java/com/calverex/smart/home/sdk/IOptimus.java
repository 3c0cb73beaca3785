package com.calverex.smart.home.sdk;

/**
 * Marker type under which the home SDK's component manager is registered.
 */
public interface IOptimus {
}
