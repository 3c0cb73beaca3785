/*
 * Builds and shows platform AlertDialogs from static helpers. Most overloads fill in defaults and
 * funnel into the private showConfirmAndCancelDialog that takes a content view. That method shows
 * the dialog first, then swaps in its own button click handlers, so the
 * BooleanConfirmAndCancelListener's return value decides whether a tap closes it. Simpler listener
 * types are adapted to that contract by wrap, or by lambdas that return true. The input and
 * single-choice dialogs repeat the same show-then-override pattern with their own listeners. The
 * list-choice dialogs use the platform item list instead.
 */
package com.calverex.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;

import java.util.List;
import java.util.Map;

/**
 * The app's standard dialogs: confirm / cancel, tip, input and choice dialogs. Each is shown at
 * once and returned. A null or empty title or button text leaves that part out; the listeners are
 * told which button was tapped.
 */
public class FamilyDialogUtils {

    /**
     * Told only of the confirm tap; the adapters in this class that take it return true, so that
     * tap closes the dialog.
     */
    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * Redeclares onConfirmClick and adds an optional cancel hook; wrap turns it into a
     * BooleanConfirmAndCancelListener whose two answers are always true.
     */
    public interface ConfirmAndCancelListener extends ConfirmListener {
        void onConfirmClick();

        default void onCancelClick() {
        }
    }

    /**
     * Used by showInputDialog, which closes the dialog after onCancel whatever happens there.
     */
    public interface SaveListener {
        /** @return true to close the dialog with this text */
        boolean onConfirm(String text);

        default void onCancel() {
        }
    }

    /**
     * Same contract as SaveListener; simpleInputDialog adapts it into one and passes the answer of
     * onConfirm through unchanged.
     */
    public interface InputDialogListener {
        boolean onConfirm(String text);

        default void onCancel() {
        }
    }

    /**
     * Gets the tapped row's position, counted from zero in the items array; onCancelClick is
     * reached only from a cancel button, not from the back key or an outside tap.
     */
    public interface SingleChooseListener {
        void onChoose(int index);

        default void onCancelClick() {
        }
    }

    /** Answers a dialog's save and cancel with the chosen value (a shortcut dialog's page's value). */
    public interface SingleChooseConfirmAndCancelListener extends BooleanConfirmAndCancelListener, IDialogListener {
        /**
         * showSingleChooseDialog calls this with the tapped row's position, boxed as an Integer,
         * each time a row is tapped.
         */
        default void onChoose(Object item) {
        }

        /**
         * Gets the chosen position as an Integer: the last tapped row, or the starting selected
         * value if none was tapped; true lets the dialog close.
         */
        boolean onConfirm(Object selectedItem);

        /**
         * showSingleChooseDialog ignores this answer and closes the dialog after calling it.
         */
        default boolean onCancel(Object data) {
            return true;
        }
    }

    /**
     * Hears a shortcut dialog's pages as they are moved: each page's value when a drag stops, and
     * when the dialog closes every changed page's value by its position.
     */
    public interface ConfirmReturnListener extends IDialogListener {
        void onStop(int position, Object data);

        void onCancel(Map<Integer, Object> values);
    }

    /**
     * Null and zero-length text count as empty; text of only spaces does not, so a title of " " is
     * still set.
     */
    private static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Leaves title and message unset when empty, so the platform lays the dialog out without those
     * areas instead of showing blank ones.
     */
    private static AlertDialog.Builder builder(Context context, CharSequence title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    /**
     * Resolves a string resource; an id with no string behind it makes getString throw.
     */
    private static String text(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * The core confirm / cancel dialog: the listener's answer decides whether a tap closes it.
     */
    /** A dialog at the bottom of the screen whose body is the given view; confirm tells the listener. */
    public static Dialog showBottomCustomDialog(Context context, CharSequence title, CharSequence message,
                                                View content, final ConfirmListener listener) {
        // Title and message go in before the custom view, so the view sits below them.
        AlertDialog.Builder builder = builder(context, title, message);
        builder.setView(content);
        // A click listener given to the builder runs before the platform closes the dialog, so
        // this button always closes it after telling the listener.
        builder.setPositiveButton(android.R.string.ok, (d, which) -> {
            if (listener != null) {
                listener.onConfirmClick();
            }
        });
        // No listener: cancel just closes the dialog without telling anyone.
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // Gravity is set on the window before show so the first layout already places the dialog
        // at the bottom; the check skips this when there is no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Passes null content, so the core method skips setView.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                    CharSequence confirm, CharSequence cancel, boolean cancelable,
                                                    final BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, null, confirm, cancel, cancelable, listener);
    }

    /**
     * As above; with autoDismiss false a tap only tells the listener and the dialog stays open.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                    CharSequence confirm, CharSequence cancel, boolean cancelable,
                                                    boolean autoDismiss, final BooleanConfirmAndCancelListener listener) {
        // With autoDismiss true the caller's listener goes through as it is; otherwise the wrapper
        // forwards each tap and returns false, so buttons never close the dialog and the caller
        // must dismiss it, while the back key and outside taps still follow cancelable.
        return showConfirmAndCancelDialog(context, title, message, null, confirm, cancel, cancelable,
                autoDismiss ? listener : new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirm(data);
                        }
                        // False keeps the dialog open whatever the caller's listener returned.
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancel(data);
                        }
                        return false;
                    }
                });
    }

    /** A confirm/cancel dialog with the given view under its message. */
    public static Dialog showCustomConfirmAndCancleDialog(Context context, CharSequence title, CharSequence message,
                                                          View content, CharSequence confirm, CharSequence cancel,
                                                          final BooleanConfirmAndCancelListener listener) {
        // Always cancelable, so the back key and an outside tap close the dialog without telling
        // the listener.
        return showConfirmAndCancelDialog(context, title, message, content, confirm, cancel, true, listener);
    }

    /**
     * Every confirm/cancel variant ends here with its defaults filled in; it returns the shown
     * AlertDialog itself, which is why callers below may cast it.
     */
    private static Dialog showConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                     View content, CharSequence confirm, CharSequence cancel,
                                                     boolean cancelable, final BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = builder(context, title, message);
        if (content != null) {
            builder.setView(content);
        }
        // cancelable covers the back key here and, through setCanceledOnTouchOutside below, taps
        // outside the dialog.
        builder.setCancelable(cancelable);
        // An empty confirm text falls back to the platform's OK label, so the positive button
        // always exists; an empty cancel text leaves the negative button out.
        CharSequence ok = isEmpty(confirm) ? context.getString(android.R.string.ok) : confirm;
        // Null listeners on both buttons for now; the real handlers go in after show.
        builder.setPositiveButton(ok, null);
        if (!isEmpty(cancel)) {
            builder.setNegativeButton(cancel, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        {
            // the buttons exist once the dialog is shown; a tap closes it only when the listener agrees
            Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
            if (positive != null) {
                // Setting the button's own OnClickListener replaces the platform's handler, which
                // would otherwise close the dialog on every tap; now the listener's answer
                // decides.
                positive.setOnClickListener(v -> {
                    // The data handed to the listener is the dialog itself, so a listener that
                    // answers false can still dismiss it later; a null listener lets every tap
                    // close it.
                    if (listener == null || listener.onConfirm(dialog)) {
                        dialog.dismiss();
                    }
                });
            }
            Button negative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            if (negative != null) {
                negative.setOnClickListener(v -> {
                    if (listener == null || listener.onCancel(dialog)) {
                        dialog.dismiss();
                    }
                });
            }
        }
        return dialog;
    }

    /** A confirm/cancel dialog whose body is the given view. */
    public static Dialog showCustomDialog(Context context, CharSequence title, android.view.View content,
                                          final ConfirmAndCancelListener listener) {
        // No message here; only the title and the custom view are shown.
        AlertDialog.Builder builder = builder(context, title, null);
        builder.setView(content);
        // Builder-set listeners run before the platform closes the dialog, so both buttons close
        // it after telling the listener.
        builder.setPositiveButton(android.R.string.ok, (d, which) -> {
            if (listener != null) {
                listener.onConfirmClick();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, (d, which) -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Defaults to cancelable.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                    CharSequence confirm, CharSequence cancel,
                                                    BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, confirm, cancel, true, listener);
    }

    /**
     * wrap makes both buttons close the dialog after the listener hears of the tap.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                    CharSequence confirm, CharSequence cancel,
                                                    final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, confirm, cancel, true, wrap(listener));
    }

    public static Dialog showConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                    ConfirmAndCancelListener listener) {
        // Button labels come from the platform's own OK and Cancel strings.
        return showConfirmAndCancelDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                    final ConfirmListener listener) {
        // The lambda reports a confirm tap to the listener and returns true, so that tap closes
        // the dialog.
        return showConfirmAndCancelDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), true, data -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                    return true;
                });
    }

    /** A tip with one OK button. */
    public static Dialog showConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message) {
        // A null listener passed through wrap lets the OK tap simply close the dialog; with no
        // cancel text there is no cancel button.
        return showConfirmDialog(context, title, message, context.getString(android.R.string.ok), null);
    }

    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, CharSequence title,
                                                                  CharSequence message, CharSequence confirm,
                                                                  CharSequence cancel, boolean cancelable,
                                                                  boolean cancelButtonShown,
                                                                  BooleanConfirmAndCancelListener listener) {
        // Hiding the cancel button works by passing null text, which the core method treats as no
        // negative button.
        return showConfirmAndCancelDialog(context, title, message, confirm, cancelButtonShown ? cancel : null,
                cancelable, listener);
    }

    public static Dialog showDefaultConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                           ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, listener);
    }

    /**
     * Both resource ids are resolved to text before the call, so each must name an existing
     * string.
     */
    public static Dialog showDefaultConfirmAndCancelDialog(Context context, int title, int message,
                                                           ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, text(context, title), text(context, message), listener);
    }

    /**
     * The same dialog as the default confirm/cancel one, with the platform's OK and Cancel labels.
     */
    public static Dialog showDeleteConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                 ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, message, listener);
    }

    /** One button only. */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message,
                                           CharSequence confirm, final ConfirmAndCancelListener listener) {
        // Null cancel text leaves only the confirm button; wrap makes its tap close the dialog.
        return showConfirmAndCancelDialog(context, title, message, confirm, null, true, wrap(listener));
    }

    public static Dialog simpleTipDialog(Context context, CharSequence message, final ConfirmListener listener) {
        // No title, so the tip shows the message alone with one OK button whose tap closes it.
        return showConfirmAndCancelDialog(context, null, message, context.getString(android.R.string.ok), null,
                true, data -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                    return true;
                });
    }

    /**
     * A dialog with a text field; the confirm button hands the text to the listener, which says
     * whether the dialog may close.
     */
    public static Dialog showInputDialog(Context context, CharSequence title, CharSequence message, CharSequence hint,
                                         CharSequence content, CharSequence confirm, CharSequence cancel,
                                         final SaveListener listener) {
        // The field is built here and becomes the whole body of the dialog, under any title and
        // message.
        final EditText editText = new EditText(context);
        // A null hint or content leaves the field as built; empty strings are still applied.
        if (hint != null) {
            editText.setHint(hint);
        }
        if (content != null) {
            editText.setText(content);
            // Puts the cursor after the given text, so typing continues it instead of starting at
            // the front.
            editText.setSelection(editText.getText().length());
        }
        AlertDialog.Builder builder = builder(context, title, message);
        builder.setView(editText);
        // Empty button texts fall back to the platform labels, so both buttons always exist and
        // the getButton calls after show find them.
        builder.setPositiveButton(isEmpty(confirm) ? context.getString(android.R.string.ok) : confirm, null);
        builder.setNegativeButton(isEmpty(cancel) ? context.getString(android.R.string.cancel) : cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        {
            // Replacing the button's handler stops the platform's automatic close; the listener's
            // answer on the current text decides, and a null listener closes on any text.
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener == null || listener.onConfirm(editText.getText().toString())) {
                    dialog.dismiss();
                }
            });
            // Cancel closes the dialog after telling the listener.
            dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            });
        }
        return dialog;
    }

    /**
     * A list to pick one item from (the chosen index starts at {@code selected}); a pick is told to
     * {@code onChoose}, the confirm button hands the chosen index to {@code onConfirm}, which says
     * whether the dialog may close; cancel tells {@code onCancel} and closes it.
     */
    public static Dialog showSingleChooseDialog(Context context, CharSequence title, CharSequence message, String[] items,
                                                int selected, CharSequence confirm, CharSequence cancel, boolean cancelable,
                                                final SingleChooseConfirmAndCancelListener listener) {
        // A one-slot array holds the choice because the lambdas below may not reassign a local; it
        // starts at selected, so confirming without a tap reports that value.
        final int[] chosen = {selected};
        AlertDialog.Builder builder = builder(context, title, null);
        // Example: selected is 2, the user taps row 0, then confirm: chosen[0] becomes 0,
        // onChoose(0) runs at the tap and onConfirm receives 0. A selected of -1 starts with no
        // row checked.
        builder.setSingleChoiceItems(items, selected, (d, which) -> {
            chosen[0] = which;
            if (listener != null) {
                listener.onChoose(which);
            }
        });
        builder.setPositiveButton(isEmpty(confirm) ? context.getString(android.R.string.ok) : confirm, null);
        builder.setNegativeButton(isEmpty(cancel) ? context.getString(android.R.string.cancel) : cancel, null);
        builder.setCancelable(cancelable);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // As in the core method, these handlers replace the platform's close-on-tap; both buttons
        // exist because empty texts fell back to the platform labels.
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener == null || listener.onConfirm(chosen[0])) {
                dialog.dismiss();
            }
        });
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (listener != null) {
                // Cancel reports the current choice and then closes the dialog whatever onCancel
                // returns.
                listener.onCancel(chosen[0]);
            }
            dialog.dismiss();
        });
        return dialog;
    }

    /** The same, also closing when touched outside as [canceledOnTouchOutside] says. */
    public static Dialog showSingleChooseDialog(Context context, CharSequence title, CharSequence message, String[] items,
                                                int selected, CharSequence confirm, CharSequence cancel, boolean cancelable,
                                                boolean canceledOnTouchOutside, final SingleChooseConfirmAndCancelListener listener) {
        // Applied to the already shown dialog; it governs outside taps from then on.
        Dialog dialog = showSingleChooseDialog(context, title, message, items, selected, confirm, cancel, cancelable, listener);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * A dialog around the caller's own view; the confirm and cancel buttons ask the listener whether
     * the dialog may close.
     */
    public static Dialog showCustomDialog(Context context, CharSequence title, CharSequence message, CharSequence confirm,
                                          CharSequence cancel, View content, final BooleanConfirmAndCancelListener listener) {
        // Always cancelable; the listener receives the dialog as data and decides whether each
        // button tap closes it.
        return showConfirmAndCancelDialog(context, title, message, content, confirm, cancel, true, listener);
    }

    /**
     * A dialog around the caller's own view with its buttons in the given colours; cancelable: the
     * back key and a tap outside close it. The platform dialog draws no dividers, so the two
     * divider switches change nothing.
     */
    public static Dialog showCustomDialog(Context context, CharSequence title, CharSequence message, boolean cancelable,
                                          CharSequence confirm, CharSequence cancel, int confirmTextColor,
                                          int cancelTextColor, boolean confirmShown, boolean titleDivider,
                                          boolean buttonDivider, boolean cancelShown, View content,
                                          final BooleanConfirmAndCancelListener listener) {
        // The cast holds because the core method returns the AlertDialog it built; a hidden cancel
        // is passed as null text, so no negative button is made.
        AlertDialog dialog = (AlertDialog) showConfirmAndCancelDialog(context, title, message, content, confirm,
                cancelShown ? cancel : null, cancelable, listener);
        Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        if (positive != null) {
            // Colour and visibility are set after show, straight on the created buttons; with
            // confirmShown false the confirm button is gone from the layout.
            positive.setTextColor(confirmTextColor);
            positive.setVisibility(confirmShown ? View.VISIBLE : View.GONE);
        }
        Button negative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setTextColor(cancelTextColor);
        }
        return dialog;
    }

    public static Dialog showInputDialog(Context context, CharSequence title, CharSequence hint, CharSequence confirm,
                                         CharSequence content, SaveListener listener) {
        // No message, and the cancel button falls back to the platform's Cancel label.
        return showInputDialog(context, title, null, hint, content, confirm, null, listener);
    }

    /** Like [showInputDialog], but an empty text never closes the dialog. */
    public static Dialog showInputNotEmptyDialog(Context context, CharSequence title, CharSequence message,
                                                 CharSequence hint, CharSequence content, CharSequence confirm,
                                                 CharSequence cancel, final SaveListener listener) {
        // The wrapper rejects blank text before the caller's listener sees it: "  " trims to empty
        // and keeps the dialog open, while " a " is passed on untrimmed.
        return showInputDialog(context, title, message, hint, content, confirm, cancel, new SaveListener() {
            @Override
            public boolean onConfirm(String text) {
                if (TextUtils.isEmpty(text == null ? null : text.trim())) {
                    return false;
                }
                return listener == null || listener.onConfirm(text);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public static Dialog showInputNotEmptyDialog(Context context, CharSequence title, CharSequence message,
                                                 CharSequence hint, CharSequence content, CharSequence confirm,
                                                 CharSequence cancel, SaveListener listener, Object extra) {
        return showInputNotEmptyDialog(context, title, message, hint, content, confirm, cancel, listener);
    }

    public static Dialog simpleInputDialog(Context context, CharSequence title, CharSequence hint, CharSequence content,
                                           CharSequence confirm, CharSequence cancel,
                                           final InputDialogListener listener) {
        // Adapts InputDialogListener to SaveListener so the shared input dialog can use it; no
        // message is shown.
        return showInputDialog(context, title, null, hint, content, confirm, cancel, new SaveListener() {
            @Override
            public boolean onConfirm(String text) {
                return listener == null || listener.onConfirm(text);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** A confirm / cancel dialog whose buttons are drawn in the given colours. */
    public static Dialog showBottomConfirmAndCancelDialog(Context context, CharSequence title, CharSequence message,
                                                          CharSequence confirm, CharSequence cancel, int confirmColor,
                                                          int cancelColor, boolean cancelable,
                                                          BooleanConfirmAndCancelListener listener) {
        // Colours go onto the buttons of the already shown dialog; the instanceof check guards the
        // cast.
        Dialog dialog = showConfirmAndCancelDialog(context, title, message, confirm, cancel, cancelable, listener);
        if (dialog instanceof AlertDialog) {
            Button positive = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setTextColor(confirmColor);
            }
            Button negative = ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);
            if (negative != null) {
                negative.setTextColor(cancelColor);
            }
        }
        return dialog;
    }

    /** A list of items; a tap hands its index to the listener and closes the dialog. */
    public static Dialog showBottomChooseDialog(Context context, CharSequence title, CharSequence message,
                                                CharSequence[] items, CharSequence cancel,
                                                final SingleChooseListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isEmpty(title)) {
            builder.setTitle(title);
        }
        // A tap on a row reports its position; the platform closes an item-list dialog on such a
        // tap, so the listener need not dismiss it.
        builder.setItems(items, (d, which) -> {
            if (listener != null) {
                listener.onChoose(which);
            }
        });
        // With empty cancel text there is no button, so onCancelClick is never called; the back
        // key and outside taps close the dialog without any call.
        if (!isEmpty(cancel)) {
            builder.setNegativeButton(cancel, (d, which) -> {
                if (listener != null) {
                    listener.onCancelClick();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static Dialog showBottomChooseDialog(Context context, CharSequence title, CharSequence message,
                                                List<String> items, CharSequence cancel, SingleChooseListener listener) {
        // The strings are copied into a CharSequence array; a null list throws here.
        return showBottomChooseDialog(context, title, message, items.toArray(new CharSequence[0]), cancel, listener);
    }

    public static Dialog showBottomChooseDialog(Context context, CharSequence title, CharSequence message,
                                                List<String> items, SingleChooseListener listener) {
        // Adds the platform's Cancel label as the cancel button.
        return showBottomChooseDialog(context, title, message, items, context.getString(android.R.string.cancel), listener);
    }

    public static Dialog showBottomChooseDialog(Context context, List<String> items, SingleChooseListener listener) {
        return showBottomChooseDialog(context, null, null, items, listener);
    }

    public static Dialog showBottomChooseDialog(Context context, String[] items, SingleChooseListener listener) {
        // Arrays.asList wraps the array as a list, which the List overload then copies into a
        // CharSequence array.
        return showBottomChooseDialog(context, java.util.Arrays.asList(items), listener);
    }

    public static Dialog showBottomChooseDialog(Context context, CharSequence title, CharSequence message,
                                                String[] items, SingleChooseListener listener) {
        return showBottomChooseDialog(context, title, message, items, context.getString(android.R.string.cancel), listener);
    }

    /** The items in a dialog in the middle of the screen; a tap hands its index to the listener, cancel calls onCancelClick. */
    public static Dialog centerChooseDialog(Context context, CharSequence title, CharSequence message,
                                            List<String> items, CharSequence cancel, SingleChooseListener listener) {
        // Delegates to the same list dialog that showBottomChooseDialog builds.
        return showBottomChooseDialog(context, title, message, items, cancel, listener);
    }

    public static Dialog showChooseDialog(Context context, CharSequence title, CharSequence message,
                                          CharSequence[] items, boolean cancelable, SingleChooseListener listener) {
        // No cancel button; cancelable is applied after show and decides whether the back key
        // closes the dialog.
        Dialog dialog = showBottomChooseDialog(context, title, message, items, null, listener);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Adapts the void listener to the boolean contract: each tap is reported, then true lets the
     * dialog close; a null listener gives a dialog whose buttons just close it.
     */
    private static BooleanConfirmAndCancelListener wrap(final ConfirmAndCancelListener listener) {
        return new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        };
    }
}
