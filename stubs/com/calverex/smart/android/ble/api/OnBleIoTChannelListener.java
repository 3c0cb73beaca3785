// Stand-in for the BLE SDK's listener of IoT transparent data a device sends.
package com.calverex.smart.android.ble.api;

public interface OnBleIoTChannelListener {
    void onReceive(String deviceId, DevIotDataBean requestParams);
}
