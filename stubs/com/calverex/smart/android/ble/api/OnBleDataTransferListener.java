// Stand-in for the BLE SDK's listener of the data a connected device sends over its transfer channel.
package com.calverex.smart.android.ble.api;

public interface OnBleDataTransferListener {
    void onReceive(byte[] data);
}
