package com.calverex.smart.permission.ui.callback;

import java.util.List;

/**
 * What the permission dialog's request ends with: granted (all or some), denied, and the system's
 * raw answer.
 */
public interface PermissionUIListener {
    void onGranted(List<String> permissions, boolean isAllGranted);

    void onDenied(List<String> permissions);

    void onPermissionOriginResult(String[] permissions, int[] grantResults);
}
