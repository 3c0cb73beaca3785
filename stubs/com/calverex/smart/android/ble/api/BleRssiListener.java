// Stand-in for the BLE SDK's listener of a connected device's signal strength.
package com.calverex.smart.android.ble.api;

public interface BleRssiListener {
    void onResult(boolean isSuccess, int curRSSI);
}
