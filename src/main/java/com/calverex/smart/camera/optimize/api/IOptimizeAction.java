package com.calverex.smart.camera.optimize.api;

/**
 * Connects a camera ahead of its panel, and closes those connections.
 */
public interface IOptimizeAction {
    void optimizeConnectByCapacity(String devId);

    void connectInAdvance(String devId);

    void closeConnect(String devId);

    void closeCurrentRealConnect(String devId, boolean ignoreDisconnect);
}
