/*
 * Declares the calls a camera panel uses to get its dialogs: confirm, confirm and cancel, single
 * choice, loading, progress and input. Every method takes a Context and the flags isCancelable and
 * dismissOnPause. Each answers an IDialog except getProgressDialog, which answers an
 * IProgressDialog so the caller can push progress into the dialog it holds.
 */
package com.calverex.smart.ipc.panel.api.dialog;

import android.content.Context;

/**
 * The dialogs a camera panel asks for.
 */
public interface ICameraDialogInterface {
    IDialog getConfirmDialog(Context context, String title, String tip, String confirm,
                             boolean isCancelable, boolean dismissOnPause, DialogBuilder.DialogClick listener);

    IDialog getConfirmAndCancelDialog(Context context, String title, String tip, String confirm, String cancel,
                                      boolean isCancelable, boolean dismissOnPause, DialogBuilder.DialogClick listener);

    /**
     * Same as the overload above, plus an int color each for the confirm and cancel buttons.
     */
    IDialog getConfirmAndCancelDialog(Context context, String title, String tip, String confirm, String cancel,
                                      int confirmColor, int cancelColor, boolean isCancelable, boolean dismissOnPause,
                                      DialogBuilder.DialogClick listener);

    /**
     * The item listener is typed on String, the same type as items.
     */
    IDialog getSingleChooseDialog(Context context, String title, String tip, String[] items,
                                  boolean isCancelable, boolean dismissOnPause, DialogBuilder.DialogItemClick<String> listener);

    /**
     * The only method with no listener, so the returned IDialog is the caller's handle for closing
     * it.
     */
    IDialog getLoadingDialog(Context context, String title, String tip, boolean isCancelable, boolean dismissOnPause);

    IProgressDialog getProgressDialog(Context context, String cancelBtn, boolean showProgressTxt,
                                      boolean isCancelable, boolean dismissOnPause, DialogBuilder.DialogClick listener);

    /**
     * The listener is typed on String, like the title, hint and default content.
     */
    IDialog getInputDialog(Context context, String title, String hintTxt, String defaultContent, String confirm,
                           String cancel, boolean isCancelable, boolean dismissOnPause,
                           DialogBuilder.InputDialogClick<String> listener);
}
