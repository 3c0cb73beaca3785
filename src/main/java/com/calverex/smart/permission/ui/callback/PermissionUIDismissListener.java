package com.calverex.smart.permission.ui.callback;

/**
 * The permission dialog closed, and the answer to its "go to settings" prompt after a permanent
 * denial.
 */
public interface PermissionUIDismissListener {
    void onDismiss();

    void onDenyCancelClick();

    void onDenyConfirmClick();
}
