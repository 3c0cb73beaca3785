package com.calverex.smart.ipc.panel.api.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A dialog as the camera panels handle it, whatever view the dialog service builds for it.
 */
public interface IDialog {
    void show();

    boolean isShowing();

    void dismiss();

    void cancel();

    void setCancelable(boolean flag);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setCanceledOnTouchOutside(boolean flag);

    void setTitle(String title);

    Dialog getDialog();
}
