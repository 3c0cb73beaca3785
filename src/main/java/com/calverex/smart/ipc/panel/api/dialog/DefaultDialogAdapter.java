package com.calverex.smart.ipc.panel.api.dialog;

import android.app.Dialog;

/**
 * A platform Dialog as an IDialog; it dismisses itself when its activity pauses if the builder
 * asks for it.
 */
public class DefaultDialogAdapter extends AbsDialog {

    public DefaultDialogAdapter(DialogBuilder builder, Dialog dialog) {
        super(builder, dialog);
    }

    @Override
    public boolean attachLifecycle() {
        return true;
    }
}
