package com.calverex.smart.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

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

    /** What the user did with an input dialog: OK with the text entered, or Cancel. */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String inputText);

        void onNegative(DialogInterface dialog);
    }

    /**
     * Shows a question with a text field holding defaultText, OK and Cancel; each button is told to
     * the listener (which dismisses the dialog).
     */
    public static AlertDialog simpleInputDialog(Context context, CharSequence title, CharSequence message, String defaultText,
                                                boolean cancelable, SimpleInputDialogInterface listener) {
        EditText input = new EditText(context);
        input.setText(defaultText);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onPositive(d, input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onNegative(d))
                .create();
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
