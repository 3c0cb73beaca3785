/*
 * Shows Android toasts for IToast: the two-argument form uses Toast.LENGTH_SHORT, and every toast
 * passes through ToastNougat.hook before show.
 */
package com.calverex.utilscore.ui;

import android.content.Context;
import android.widget.Toast;

class DefaultToast implements IToast {

    @Override
    public void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void show(Context context, String message, int duration) {
        final Toast toast = Toast.makeText(context, message, duration);
        ToastNougat.hook(toast);
        toast.show();
    }

}
