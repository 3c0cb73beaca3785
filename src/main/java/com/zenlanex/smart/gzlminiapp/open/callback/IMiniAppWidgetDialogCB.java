package com.zenlanex.smart.gzlminiapp.open.callback;

import android.app.Dialog;

/**
 * The widget dialog that opened, or the dialog of a widget this container does not support.
 */
public interface IMiniAppWidgetDialogCB extends IMiniAppResultCallback<Dialog> {

    void unSupport(Dialog dialog);
}
