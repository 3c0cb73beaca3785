package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;

import java.util.List;

/**
 * Adds the Android 12 Bluetooth permissions (scan, advertise, connect) to what the Android 10 link checks.
 */
public class Android12AboveCheckPermission extends Android10AboveCheckPermission {
    public Android12AboveCheckPermission(int version) {
        super(version);
    }

    @Override
    public List<String> getSystemVersionPermissions() {
        List<String> permissions = super.getSystemVersionPermissions();
        permissions.add(Manifest.permission.BLUETOOTH_SCAN);
        permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
        return permissions;
    }
}
