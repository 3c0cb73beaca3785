package com.calverex.smart.uispecs.component.dialog;

/**
 * The buttons of a FamilyDialog and what answers them.
 */
public interface IFooterManager {

    CharSequence getConfirmText();

    /** null for a dialog with the confirm button only */
    CharSequence getCancelText();

    BooleanConfirmAndCancelListener getListener();
}
