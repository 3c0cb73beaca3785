/*
 * Holds the Android permission name strings used by the grouping code, plus the set of permissions
 * counted as storage. The set starts with the read and write external storage permissions. On
 * Android 13 (TIRAMISU) and later, a static block adds the two media-read permissions so they also
 * group as storage.
 */
package com.calverex.smart.permission.ui.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 权限常量类
 */
public class ThingPermissionType {

    /**
     * These fields are public static and not final, so the grouping code compares against whatever
     * values they hold when it runs.
     */
    public static String PERMISSION_CAMERA = "android.permission.CAMERA";

    public static String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    public static String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

    public static String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    public static String PERMISSION_BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";

    public static String PERMISSION_BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";

    public static String PERMISSION_BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";

    //存储权限
    public static HashSet<String> STORAGE_VALUES = new HashSet<>(Arrays.asList(
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_READ_EXTERNAL_STORAGE
    ));

    static {
        // Static initializers run in textual order, so the set already exists here. The check uses
        // the SDK level of the device the app is running on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            STORAGE_VALUES.add("android.permission.READ_MEDIA_IMAGES");
            STORAGE_VALUES.add("android.permission.READ_MEDIA_VIDEO");
        }
    }
}
