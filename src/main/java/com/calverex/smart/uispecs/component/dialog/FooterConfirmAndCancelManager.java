package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * The footer of a {@link FamilyDialog}: a cancel and a confirm button, their colours, and the
 * listener whose answer decides whether a tap closes the dialog.
 */
public class FooterConfirmAndCancelManager {
    private final Context context;
    private final CharSequence cancel;
    private final CharSequence confirm;
    private final BooleanConfirmAndCancelListener listener;
    private Integer confirmColor;
    private Integer cancelColor;

    public FooterConfirmAndCancelManager(Context context, CharSequence cancel, CharSequence confirm,
                                         BooleanConfirmAndCancelListener listener) {
        this.context = context;
        this.cancel = cancel;
        this.confirm = confirm;
        this.listener = listener;
    }

    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        this.confirmColor = confirmColor;
        this.cancelColor = cancelColor;
    }

    public CharSequence getCancel() {
        return cancel;
    }

    public CharSequence getConfirm() {
        return confirm;
    }

    public Integer getConfirmColor() {
        return confirmColor;
    }

    public Integer getCancelColor() {
        return cancelColor;
    }

    public boolean onConfirm() {
        return listener == null || listener.onConfirm(null);
    }

    public boolean onCancel() {
        return listener == null || listener.onCancel(null);
    }
}
