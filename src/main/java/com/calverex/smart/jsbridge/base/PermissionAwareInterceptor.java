package com.calverex.smart.jsbridge.base;

/**
 * The host page that asks for permissions on behalf of the bridge.
 */
public interface PermissionAwareInterceptor {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
