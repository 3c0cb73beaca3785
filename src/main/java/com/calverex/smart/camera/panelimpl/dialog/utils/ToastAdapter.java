/*
 * Shows toasts through the platform Toast, and each overload ends in one of two methods that drop
 * the call silently when the context is null.
 */
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Toast;

import com.calverex.smart.ipc.panel.api.dialog.IToast;

/**
 * The panels' default toast: a platform {@link Toast}. The drawable form shows the text alone.
 */
public class ToastAdapter implements IToast {

    @Override
    public void showToast(Context context, String text) {
        // Uses the platform's short duration.
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    @Override
    public void showToast(Context context, String text, int duration, int gravity) {
        // Passes no drawable and zero offsets, so the toast sits exactly at the given gravity.
        showToast(context, text, null, duration, gravity, 0, 0);
    }

    @Override
    public void showToast(Context context, String text, Drawable drawable, int duration, int gravity, int xOffset, int yOffset) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, text, duration);
        // A gravity of 0 counts as none given and puts the toast at the bottom, with the offsets
        // measured from that edge.
        toast.setGravity(gravity == 0 ? Gravity.BOTTOM : gravity, xOffset, yOffset);
        toast.show();
    }
}
