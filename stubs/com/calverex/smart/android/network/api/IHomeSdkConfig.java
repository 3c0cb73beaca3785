// Stand-in for the network SDK's hook through which the host app hands it remote switches and values
// (the SDK layer that would read them is not part of this app).
package com.calverex.smart.android.network.api;

public interface IHomeSdkConfig {
    String valueString(String key, String defaultValue);

    boolean valueBoolean(String key, boolean defaultValue);

    int valueInteger(String key, int defaultValue);
}
