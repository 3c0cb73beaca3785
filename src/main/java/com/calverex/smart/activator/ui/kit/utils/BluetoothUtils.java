/*
 * Answers Bluetooth questions for the activator: whether the build is configured for BLE or mesh,
 * whether the app and device can use BLE, and whether the adapter is on. The configuration flags
 * come from boolean resources that PackConfig values can override. Adapter state is read through a
 * lazily cached default adapter kept in a static field.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.stencil.utils.CheckPermissionUtils;

public class BluetoothUtils {

    private static BluetoothAdapter mBluetoothClassicAdapter;
    private static BluetoothAdapter mBluetoothLeAdapter;
    private static BluetoothManager mBluetoothManager;

    public static boolean isSupportBluetooth() {
        // The resource value is the default, and PackConfig.getBoolean with the same key replaces
        // it when present; either flag being true makes this return true.
        boolean needMesh = ThingSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        needMesh = PackConfig.getBoolean("is_need_blemesh_support", needMesh);

        boolean needBle = ThingSdk.getApplication().getResources().getBoolean(R.bool.is_need_ble_support);
        needBle = PackConfig.getBoolean("is_need_ble_support", needBle);

        return needMesh || needBle;
    }

    public static boolean isBleSupported(Context context) {
        // Both permission checks must pass and the device must report the bluetooth_le hardware
        // feature; any one failing returns false.
        return CheckPermissionUtils.checkIsRegistPer(context, "android.permission.BLUETOOTH_ADMIN") && CheckPermissionUtils.checkIsRegistPer(context, "android.permission.BLUETOOTH") && context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    public static boolean isBluetoothEnabled() {
        // Only STATE_ON counts. Turning on, turning off, a missing adapter or a SecurityException
        // all yield some other state, so the result is false.
        if (getBluetoothState() == BluetoothAdapter.STATE_ON) {
            return true;
        }
        return false;
    }

    public static boolean checkBLEEnabled(Context activity) {
        // Queries the adapter fresh from BluetoothManager instead of using the cached one; a
        // device with no adapter returns false.
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }


    private static int getBluetoothState() {
        // 0 is kept when there is no adapter or getState throws SecurityException; 0 is not
        // STATE_ON, so isBluetoothEnabled reports false.
        int bluetoothState = 0;
        BluetoothAdapter bluetoothAdapter = getBluetoothClassicAdapter();
        if (bluetoothAdapter != null) {
            try {
                bluetoothState = bluetoothAdapter.getState();
            } catch (SecurityException se) {
                L.e("blueTooth", "securityException !!!");
            }
        }

        return bluetoothState;
    }

    private static BluetoothAdapter getBluetoothClassicAdapter() {
        // Cached after the first non-null result; a null from getDefaultAdapter is tried again on
        // the next call.
        if (mBluetoothClassicAdapter == null) {
            mBluetoothClassicAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothClassicAdapter;
    }
}
