// Stand-in for the BLE SDK's operator of the phone's Bluetooth radio.
package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.BluetoothStateChangedListener;

public interface IThingBleOperator {
    void registerBluetoothStateListener(BluetoothStateChangedListener listener);

    void unregisterBluetoothStateListener(BluetoothStateChangedListener listener);
}
