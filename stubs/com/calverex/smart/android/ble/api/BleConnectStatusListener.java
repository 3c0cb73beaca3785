// Stand-in for the BLE SDK's listener of a device's link: "CONNECTED" once the phone holds it.
package com.calverex.smart.android.ble.api;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String devId, String status);
}
