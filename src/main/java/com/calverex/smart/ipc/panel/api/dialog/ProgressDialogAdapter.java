/*
 * Wraps an IProgressDialog from the dialog service in AbsDialog and passes each of the four
 * setProgress calls on to it. The constructor hands AbsDialog the wrapped dialog's Android Dialog,
 * or null when there is no wrapped dialog.
 */
package com.calverex.smart.ipc.panel.api.dialog;

/**
 * A progress dialog of the dialog service, joined to the activity's lifecycle like
 * DefaultDialogAdapter; progress calls go to the wrapped dialog.
 */
public class ProgressDialogAdapter extends AbsDialog implements IProgressDialog {
    private final IProgressDialog progressDialog;

    public ProgressDialogAdapter(DialogBuilder builder, IProgressDialog progressDialog) {
        // Calls getDialog only when the wrapped dialog exists, so a null progressDialog reaches
        // AbsDialog as a null Dialog instead of throwing here.
        super(builder, progressDialog != null ? progressDialog.getDialog() : null);
        this.progressDialog = progressDialog;
    }

    @Override
    public boolean attachLifecycle() {
        return true;
    }

    @Override
    public void setProgress(int progress) {
        // Each setProgress overload checks for null first, because the constructor accepts a null
        // progressDialog; with null every progress call does nothing.
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void setProgress(int progress, String txt) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress, txt);
        }
    }

    @Override
    public void setProgress(int progress, long animationDuration) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress, animationDuration);
        }
    }

    @Override
    public void setProgress(int progress, String txt, long animationDuration) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress, txt, animationDuration);
        }
    }
}
