// Stand-in for the BLE SDK's listener of a command sent over a device's data channel.
package com.calverex.smart.android.ble.api;

public interface DataChannelListener {
    void onSuccess(String json);

    void onFail(int code, String errorMessage);
}
