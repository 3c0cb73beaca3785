/*
 * Holds a footer's confirm text and listener, fixed at construction, and always returns null as
 * the cancel text, which IFooterManager reads as a confirm-only dialog.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

/**
 * A FamilyDialog footer with one (confirm) button.
 */
public class FooterConfirmManager implements IFooterManager {

    private final BooleanConfirmAndCancelListener listener;

    private final CharSequence confirm;

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener, CharSequence confirm) {
        this.listener = listener;
        this.confirm = confirm;
    }

    @Override
    public CharSequence getConfirmText() {
        return confirm;
    }

    @Override
    public CharSequence getCancelText() {
        // Null is what leaves the footer with a single button.
        return null;
    }

    @Override
    public BooleanConfirmAndCancelListener getListener() {
        return listener;
    }
}
