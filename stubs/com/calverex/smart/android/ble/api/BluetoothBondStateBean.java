// Stand-in for the BLE SDK's bean of the classic Bluetooth side a BLE device paired with the phone.
package com.calverex.smart.android.ble.api;

public class BluetoothBondStateBean {
    public String mac;
    public String bluetoothName;
    /** 2 connected */
    public int connectState;
    public boolean pair;

    public String getMac() { return mac; }
    public String getBluetoothName() { return bluetoothName; }
}
