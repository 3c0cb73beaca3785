/*
 * Checks whether the device has a Bluetooth adapter that is switched on, and can ask the user to
 * turn it on through the system enable-Bluetooth dialog. The two-argument overload always offers
 * the dialog.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

public class BLEUtil {

    public static boolean checkBLEEnabled(Activity activity, int requestCode) {
        return checkBLEEnabled(activity, requestCode, true);
    }

    public static boolean checkBLEEnabled(Activity activity) {
        BluetoothManager bluetoothManager
                = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled());
    }

    public static boolean checkBLEEnabled(Activity activity, int requestCode, boolean gotoSettings) {
        BluetoothManager bluetoothManager
                = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        }

        // Returns false even after the dialog is launched. The user's answer arrives later in the
        // activity's onActivityResult under requestCode, so callers must wait for it there.
        if (gotoSettings) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, requestCode);
        }

        return false;
    }

}
