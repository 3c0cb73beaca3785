package com.calverex.smart.ipc.panel.api.dialog;

/**
 * A dialog that shows the progress of a download or share, with an optional text.
 */
public interface IProgressDialog extends IDialog {
    void setProgress(int progress);

    void setProgress(int progress, String txt);

    void setProgress(int progress, long animationDuration);

    void setProgress(int progress, String txt, long animationDuration);
}
