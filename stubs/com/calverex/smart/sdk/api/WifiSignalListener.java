// Stand-in for the device SDK's Wi-Fi signal listener (the device's measured signal, dBm as text).
package com.calverex.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String wifiSignal);

    void onError(String errorCode, String error);
}
