package com.calverex.smart.permission.ui.callback;

/**
 * Whether the dialog is held back for this scene because it was shown within the time limit.
 */
public interface LimitTimeCallBack {
    void ifHitTimeLimit(boolean isHit);
}
