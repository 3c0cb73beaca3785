package com.calverex.smart.camera.base.callback;

/**
 * Runs an action once a running recording may be left (stopped after the user confirmed, or none
 * was running).
 */
public interface RecordDialogConfirmCallback {
    void onConfirm();
}
