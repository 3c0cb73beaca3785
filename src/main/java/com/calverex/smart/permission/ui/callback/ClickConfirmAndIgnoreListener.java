package com.calverex.smart.permission.ui.callback;

/**
 * The permission dialog's allow and ignore buttons.
 */
public interface ClickConfirmAndIgnoreListener {
    void clickConfirm();

    void clickIgnore();
}
