package com.calverex.smart.uispecs.component.dialog;

/**
 * Answers a dialog's buttons. Returning true lets the dialog close; false keeps it open (for
 * example while the input is not valid).
 */
public interface BooleanConfirmAndCancelListener {
    boolean onConfirm(Object data);

    default boolean onCancel(Object data) {
        return true;
    }
}
