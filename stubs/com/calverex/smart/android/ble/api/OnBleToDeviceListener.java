// Stand-in for the BLE SDK's listener of the packets connected devices send over their transparent channel.
package com.calverex.smart.android.ble.api;

public interface OnBleToDeviceListener {
    void onReceive(String deviceId, DeviceDataBean data);
}
