package com.calverex.utilscore.ui;

import android.content.Context;

/**
 * How the utils core shows a short message.
 */
public interface IToast {
    void show(Context context, String msg);

    void show(Context context, String msg, int duration);
}
