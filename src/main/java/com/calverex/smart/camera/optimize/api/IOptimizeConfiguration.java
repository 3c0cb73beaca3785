package com.calverex.smart.camera.optimize.api;

/**
 * What is known of a device's connection abilities: pre-connect, kept-alive (real) connect, and
 * whether connecting ahead is allowed for it at all.
 */
public interface IOptimizeConfiguration {
    boolean isGetPreConnectConfig(String devId);

    boolean isSupportPreConnect(String devId);

    void setSupportPreConnect(String devId, boolean support);

    boolean isSupportRealConnect(String devId);

    void setSupportRealConnect(String devId, boolean support);

    boolean isGetRealConnectConfig(String devId);

    void setSupportOptimize(String devId, boolean support);

    boolean isSupportOptimize(String devId);

    int getConfigValue(String devId);
}
