/*
 * Reports whether the Bluetooth adapter exists and is switched on, and can ask the user to switch
 * it on from an Activity.
 */
package com.calverex.smart.nearunlock.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.api.MicroContext;

/**
 * 蓝牙检测
 *
 */
public class BLEUtil {

    /**
     * 检查蓝牙开关是否开启
     *
     * @return 蓝牙是否打开
     */
    public static boolean checkBLEEnabled() {
        final BluetoothManager bluetoothManager =
            (BluetoothManager) MicroContext.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter gives null on a device without Bluetooth, and that case is reported the same
        // as Bluetooth being off.
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * 检查蓝牙开关，并在蓝牙开关未开启时提示用户打开
     *
     * @param activity Activity对象，提示用户开启时用到
     * @param requestCode 请求码
     */
    public static boolean checkBLEEnabled(Activity activity, int requestCode) {

        // Always passes true, so a disabled adapter both returns false and opens the system
        // request to enable Bluetooth.
        return checkBLEEnabled(activity, requestCode, true);
    }

    /**
     * 检查蓝牙的开关
     *
     * @param activity Activity对象，需要提示用户开启蓝牙的时候须传递
     * @param requestCode 请求码
     * @param isOpen 蓝牙开关状态为false时，是否提示用户开启蓝牙
     * @return 蓝牙是否打开
     */
    private static boolean checkBLEEnabled(Activity activity, int requestCode, boolean isOpen) {
        final BluetoothManager bluetoothManager =
            (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            if (isOpen) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer arrives later in the activity's onActivityResult under this
                // requestCode; this method still returns false right away.
                activity.startActivityForResult(enableBtIntent, requestCode);
            }
            return false;
        } else {
            return true;
        }

    }
}
