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

    /** Shows a message with one OK button (BUTTON_POSITIVE); the dialog can't be cancelled. */
    public static AlertDialog simpleSmartDialog(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = customDialog(context, null, message, context.getString(android.R.string.ok), null, null, listener);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static AlertDialog simpleSmartDialog(Context context, int messageRes, DialogInterface.OnClickListener listener) {
        return simpleSmartDialog(context, context.getString(messageRes), listener);
    }

    /** Shows a tip with one OK button (BUTTON_POSITIVE). */
    public static AlertDialog simpleTipDialog(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = customDialog(context, null, message, context.getString(android.R.string.ok), null, null, listener);
        dialog.show();
        return dialog;
    }

    /** Shows a question with OK (BUTTON_POSITIVE) and Cancel (BUTTON_NEGATIVE). */
    public static AlertDialog simpleConfirmDialog(Context context, CharSequence title, CharSequence message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = customDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, listener);
        dialog.show();
        return dialog;
    }

    public static AlertDialog simpleConfirmDialog(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        return simpleConfirmDialog(context, null, message, listener);
    }
}
