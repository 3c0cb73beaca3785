/*
 * Reports whether Bluetooth can be used right now: false when the device has no default adapter,
 * otherwise the adapter's enabled state.
 */
package com.calverex.sensor.dataCenter.util;

import android.bluetooth.BluetoothAdapter;

public class BleUtils {

    /**
     * 判断蓝牙是否开启
     *
     * @return 蓝牙是否打开
     */
    public static boolean checkBleIsOpen() {
        BluetoothAdapter bluetoothAdapter;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
}
