package com.calverex.smart.permission.ui.callback;

/**
 * The permission dialog closed, and the answer to its "go to settings" prompt after a permanent
 * denial.
 */
public interface PermissionUIDismissListener {
    default void onDismiss() {
    }

    default void onDenyCancelClick() {
    }

    default void onDenyConfirmClick() {
    }
}
