// Stand-in for the BLE SDK's listener of the transparent packs a device answers with.
package com.calverex.smart.android.ble.api;

public interface OnBleToDeviceListener {
    void onReceive(String deviceId, DeviceDataBean data);
}
