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

    /** Pairs the phone with a classic Bluetooth device; the stand-in radio reaches none. */
    default void createBond(String mac, IResultCallback callback) {
        if (callback != null) callback.onError("DEVICE_NOT_FOUND", "no classic Bluetooth device " + mac);
    }

    /**
     * Scans for devices to bind for {@code seconds}; the stand-in radio sees no advert, so none is
     * found and the scan ends with its time-out (code 205954).
     */
    default void startScanBindDevice(int seconds, com.calverex.smart.android.ble.api.ScanType type,
                                     com.calverex.smart.home.sdk.callback.IThingResultCallback<String> callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                () -> callback.onError("205954", "scan time-out"), seconds * 1000L);
    }

    /** A background scan that reports matches to the intent; the stand-in radio sees no advertisements. */
    default void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent callbackIntent) {
    }

    default void stopScan(PendingIntent callbackIntent) {
    }
}
