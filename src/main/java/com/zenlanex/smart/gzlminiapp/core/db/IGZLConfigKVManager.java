package com.zenlanex.smart.gzlminiapp.core.db;

/**
 * Debug switches of the container kept in its key-value store.
 */
public interface IGZLConfigKVManager {
    void setJSConsoleEnable(boolean enable);

    boolean getJSConsoleEnable();

    void setVConsoleDebugOn(String miniAppId, boolean debugOn);

    boolean isVConsoleDebugOn(String miniAppId);
}
