package com.calverex.smart.bluemesh.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.calverex.smart.sdk.ThingSdk;

/**
 * The Bluetooth permissions that the mesh client needs on this Android version (scan and connect
 * from Android 12, the classic Bluetooth pair before).
 */
public class PermissionUtil {

    public static boolean checkBlePermission() {
        Context context = ThingSdk.getApplication();
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
