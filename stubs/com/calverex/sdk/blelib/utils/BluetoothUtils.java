// Stand-in for the BLE SDK library's helpers over the phone's Bluetooth adapter.
package com.calverex.sdk.blelib.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.calverex.smart.api.MicroContext;

public class BluetoothUtils {
    public static boolean isBleSupported() {
        return MicroContext.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
