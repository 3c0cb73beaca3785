/*
 * Reads the Bluetooth adapter state and runtime permission grants, and writes them as Boolean
 * entries into a map the caller supplies for statistics logging. putBluetoothPermissionLogStat
 * calls the adapter check once and each permission check once, then fills the map, so the entries
 * reflect one snapshot taken at call time.
 */
package com.calverex.smart.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;

public class BluetoothPermissionUtil {

    public static final String BLUETOOTH = "android.permission.BLUETOOTH";
    public static final String BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";
    public static final String BLUETOOTH_ADMIN = "android.permission.BLUETOOTH_ADMIN";
    public static final String BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    public static final String BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * A null default adapter means the device reports no Bluetooth hardware, and that counts as
     * not opened rather than throwing.
     */
    public static boolean isBluetoothOpened() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return false;
        }
        return defaultAdapter.isEnabled();
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        if (context == null) return false;
        // A null context, or a null or empty permission name, gives false without querying the
        // platform, so false means either not granted or not checkable.
        if (TextUtils.isEmpty(permission)) return false;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void putBluetoothPermissionLogStat(Context context, Map<String, Object> params) {
        if (context == null || params == null) return;
        boolean bluetoothOpened = isBluetoothOpened();
        boolean bluetooth = checkSelfPermission(context, BLUETOOTH);
        boolean bluetooth_advertise = checkSelfPermission(context, BLUETOOTH_ADVERTISE);
        boolean bluetooth_admin = checkSelfPermission(context, BLUETOOTH_ADMIN);
        boolean bluetooth_scan = checkSelfPermission(context, BLUETOOTH_SCAN);
        boolean bluetooth_connect = checkSelfPermission(context, BLUETOOTH_CONNECT);
        boolean access_fine_location = checkSelfPermission(context, ACCESS_FINE_LOCATION);

        // Any entries already under these keys are overwritten. The adapter state is written
        // twice, under bleState and under bluetoothOpened, so readers of either key see the same
        // value.
        params.put("bleState", bluetoothOpened);
        params.put("bluetoothOpened", bluetoothOpened);
        params.put("bluetooth", bluetooth);
        params.put("bluetooth_advertise", bluetooth_advertise);
        params.put("bluetooth_admin", bluetooth_admin);
        params.put("bluetooth_scan", bluetooth_scan);
        params.put("bluetooth_connect", bluetooth_connect);
        params.put("access_fine_location", access_fine_location);
    }

}
