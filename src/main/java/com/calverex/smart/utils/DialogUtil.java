package com.calverex.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alert dialogs of the app.
 */
public class DialogUtil {

    /**
     * An alert dialog (not yet shown) with a title, a message and up to three buttons; a button
     * whose text is null or empty is left out. Every button reports to the one listener with its
     * DialogInterface.BUTTON_* value.
     */
    public static AlertDialog customDialog(Context context, CharSequence title, CharSequence message,
                                           String positive, String negative, String neutral,
                                           DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, listener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }
}
