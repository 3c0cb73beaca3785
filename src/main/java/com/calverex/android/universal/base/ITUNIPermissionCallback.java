package com.calverex.android.universal.base;

/**
 * A plugin that asked for permissions gets the answer here.
 */
public interface ITUNIPermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
