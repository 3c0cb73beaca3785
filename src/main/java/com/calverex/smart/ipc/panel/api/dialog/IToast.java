/*
 * Declares how the camera panels show a toast, in four overloads that go from text alone up to a
 * drawable, a duration, a gravity, and x and y offsets.
 */
package com.calverex.smart.ipc.panel.api.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * How the camera panels show a toast.
 */
public interface IToast {
    void showToast(Context context, String text);

    void showToast(Context context, String text, int duration);

    void showToast(Context context, String text, int duration, int gravity);

    void showToast(Context context, String text, Drawable drawable, int duration, int gravity, int xOffset, int yOffset);
}
