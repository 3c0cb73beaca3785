package com.calverex.smart.uispecs.component.dialog;

/**
 * What a shortcut dialog's pages report to: the confirm/cancel listeners of FamilyDialogUtils
 * (SingleChooseConfirmAndCancelListener, ConfirmReturnListener) are its kinds.
 */
public interface IDialogListener {
}
