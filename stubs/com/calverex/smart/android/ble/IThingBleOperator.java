// Stand-in for the BLE SDK's operator of the phone's Bluetooth radio.
package com.calverex.smart.android.ble;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.calverex.smart.android.ble.api.BluetoothStateChangedListener;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IThingBleOperator {
    void registerBluetoothStateListener(BluetoothStateChangedListener listener);

    void unregisterBluetoothStateListener(BluetoothStateChangedListener listener);

    /** The phone's bond with a classic Bluetooth device; the stand-in radio bonds with none. */
    default int getBondState(String mac) {
        return BluetoothDevice.BOND_NONE;
    }

    /** Unpairs a bonded device; none is bonded here. */
    default void removeBond(String mac, IResultCallback callback) {
        if (callback != null) callback.onError("NOT_BONDED", "no bond with " + mac);
    }

    /** A background scan that reports matches to the intent; the stand-in radio sees no advertisements. */
    default void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent callbackIntent) {
    }

    default void stopScan(PendingIntent callbackIntent) {
    }
}
