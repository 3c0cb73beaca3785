package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * A FamilyDialog footer with a cancel and a confirm button.
 */
public class FooterConfirmAndCancelManager implements IFooterManager {

    private final CharSequence cancel;

    private final CharSequence confirm;

    private final BooleanConfirmAndCancelListener listener;

    private Integer confirmColor;

    private Integer cancelColor;

    private boolean confirmBold;

    private boolean cancelBold;

    public FooterConfirmAndCancelManager(Context context, CharSequence cancel, CharSequence confirm,
                                         BooleanConfirmAndCancelListener listener) {
        this.cancel = cancel;
        this.confirm = confirm;
        this.listener = listener;
    }

    @Override
    public CharSequence getConfirmText() {
        return confirm;
    }

    @Override
    public CharSequence getCancelText() {
        return cancel;
    }

    @Override
    public BooleanConfirmAndCancelListener getListener() {
        return listener;
    }

    /** The buttons' text colours (the camera panels' dialogs). */
    public void setConfirmAndCancelColor(int confirmColor, int cancelColor) {
        this.confirmColor = confirmColor;
        this.cancelColor = cancelColor;
    }

    /** Whether the confirm button's text is bold. */
    public void setConfirmBold(boolean confirmBold) {
        this.confirmBold = confirmBold;
    }

    /** Whether the cancel button's text is bold. */
    public void setCancelBold(boolean cancelBold) {
        this.cancelBold = cancelBold;
    }
}
