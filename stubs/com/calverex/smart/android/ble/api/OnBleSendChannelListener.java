// Stand-in for the BLE SDK's result of sending IoT transparent data to a device.
package com.calverex.smart.android.ble.api;

public interface OnBleSendChannelListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
