package com.calverex.smart.jsbridge.base;

/**
 * Receives the result of a permission request made through a PermissionAwareInterceptor.
 */
public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
