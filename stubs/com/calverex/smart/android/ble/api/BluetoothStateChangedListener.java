// Stand-in for the BLE SDK's listener of the phone's Bluetooth being switched on or off.
package com.calverex.smart.android.ble.api;

public interface BluetoothStateChangedListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
