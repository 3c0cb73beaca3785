// Stand-in for the BLE SDK's listener of the raw transparent data a device sends to the app.
package com.calverex.smart.android.ble.api;

public interface OnBleDataTransferListener {
    void onReceive(byte[] data);
}
