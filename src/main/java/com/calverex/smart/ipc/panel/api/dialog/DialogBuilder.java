/*
 * Collects a dialog's texts, colours and listeners through chained setters, then turns the
 * dialog's clicks into answers: onConfirm, onCancel, onInputConfirm and onItemClick each return
 * whether the dialog may close, true when the matching listener is missing. setItemClick installs
 * one object as both item and click listener, and an input listener takes over cancel. onDismiss
 * clears the lifecycle flag so a later build attaches again. buildDialog and buildProgressDialog
 * wrap a new adapter around the builder each time they are called.
 */
package com.calverex.smart.ipc.panel.api.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * What a camera dialog shows (title, content, button labels and colours, input hint) and who hears
 * its clicks. The dialog service builds the view from it and reports the clicks back here;
 * buildDialog and buildProgressDialog wrap what it built.
 *
 * @param <T> the type of an item or input the dialog hands back
 */
public class DialogBuilder<T> {

    public enum TYPE {
        TYPE_CONFIRM,
        TYPE_CONFIRM_CANCEL,
        TYPE_LIST,
        TYPE_LOADING,
        TYPE_PROGRESS,
        TYPE_INPUT_EDIT
    }

    /**
     * The kind of click passed to a listener; item and input confirmations are both sent as
     * TYPE_CONFIRM.
     */
    public enum CLICK {
        TYPE_CONFIRM,
        TYPE_CANCEL,
        TYPE_DISMISS
    }

    /**
     * Returning true lets the dialog close; false keeps it open.
     */
    public interface DialogClick {
        boolean onClick(DialogBuilder builder, CLICK click);
    }

    /**
     * Extends DialogClick, so the one object set by setItemClick hears both confirm/cancel and
     * item clicks.
     */
    public interface DialogItemClick<T> extends DialogClick {
        boolean onItemClick(DialogBuilder<T> builder, CLICK click, int index, T content);
    }

    /**
     * Not a DialogClick, so it is set apart from the other listeners and also hears cancel, with a
     * null result.
     */
    public interface InputDialogClick<T> {
        boolean onClick(DialogBuilder builder, CLICK click, T result);
    }

    private final Context context;
    private final TYPE type;
    private String title;
    private String content;
    private String confirm;
    private String cancel;
    private String hintTxt;
    /**
     * Boxed so that null can mean no colour was set; the setters take a plain int.
     */
    private Integer confirmColor;
    private Integer cancelColor;
    /**
     * Stored for the adapter and the lifecycle fragment to read; the builder itself only stores
     * it.
     */
    private boolean dismissOnPause;
    /**
     * Set by whoever attaches the lifecycle and cleared by onDismiss, so it marks whether the
     * current showing is already attached.
     */
    private boolean hasAttachLifecycle;
    private DialogClick clickListener;
    private DialogItemClick<T> itemClick;
    private InputDialogClick<T> inputDialogClick;

    public DialogBuilder(Context context, TYPE type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Returns a raw DialogBuilder, so callers needing a typed T must use the constructor.
     */
    public static DialogBuilder create(Context context, TYPE type) {
        return new DialogBuilder(context, type);
    }

    public Context getContext() {
        return context;
    }

    public TYPE getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public DialogBuilder<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public DialogBuilder<T> setContent(String content) {
        this.content = content;
        return this;
    }

    public String getConfirm() {
        return confirm;
    }

    public DialogBuilder<T> setConfirm(String confirm) {
        this.confirm = confirm;
        return this;
    }

    public String getCancel() {
        return cancel;
    }

    public DialogBuilder<T> setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public String getHintTxt() {
        return hintTxt;
    }

    public DialogBuilder<T> setHintTxt(String hintTxt) {
        this.hintTxt = hintTxt;
        return this;
    }

    /**
     * Null until a colour is set.
     */
    public Integer getConfirmColor() {
        return confirmColor;
    }

    public DialogBuilder<T> setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public Integer getCancelColor() {
        return cancelColor;
    }

    public DialogBuilder<T> setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public boolean isDismissOnPause() {
        return dismissOnPause;
    }

    public DialogBuilder<T> setDismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
        return this;
    }

    public boolean isHasAttachLifecycle() {
        return hasAttachLifecycle;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setHasAttachLifecycle(boolean hasAttachLifecycle) {
        this.hasAttachLifecycle = hasAttachLifecycle;
    }

    public DialogBuilder<T> setClickListener(DialogClick clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * The item listener also hears the confirm and cancel clicks.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DialogBuilder setItemClick(DialogItemClick itemClick) {
        // Sets both fields, so an earlier setClickListener is replaced; calling setClickListener
        // afterwards replaces the confirm/cancel listener but keeps the item listener.
        this.itemClick = itemClick;
        this.clickListener = itemClick;
        return this;
    }

    public DialogBuilder<T> setInputDialogClick(InputDialogClick<T> inputDialogClick) {
        this.inputDialogClick = inputDialogClick;
        return this;
    }

    /**
     * @return whether the dialog may close (true when nobody listens)
     */
    public boolean onConfirm() {
        // Example: with no listener set this returns true at once and the dialog may close; with
        // one, its own answer decides.
        return clickListener == null || clickListener.onClick(this, CLICK.TYPE_CONFIRM);
    }

    public boolean onCancel() {
        // An input listener takes precedence: when set, the click listener is never asked about
        // cancel, and the result passed is null.
        if (inputDialogClick != null) {
            return inputDialogClick.onClick(this, CLICK.TYPE_CANCEL, null);
        }
        return clickListener == null || clickListener.onClick(this, CLICK.TYPE_CANCEL);
    }

    /**
     * Asks only the input listener; a confirm click listener is not consulted here.
     */
    public boolean onInputConfirm(T result) {
        return inputDialogClick == null || inputDialogClick.onClick(this, CLICK.TYPE_CONFIRM, result);
    }

    /**
     * An item pick is reported as TYPE_CONFIRM with its index and content; with no item listener
     * it returns true.
     */
    public boolean onItemClick(int index, T content) {
        return itemClick == null || itemClick.onItemClick(this, CLICK.TYPE_CONFIRM, index, content);
    }

    /**
     * The dialog closed: a later rebuild attaches to the lifecycle again.
     */
    public void onDismiss() {
        // Only this flag is reset; texts and listeners stay, so the same builder can be shown
        // again.
        hasAttachLifecycle = false;
    }

    /**
     * Each call makes a new adapter around this builder, so two calls give two wrappers sharing
     * one builder's state.
     */
    public IDialog buildDialog(Dialog dialog) {
        return new DefaultDialogAdapter(this, dialog);
    }

    /**
     * Wraps the given progress dialog the same way, each call making a new adapter.
     */
    public IProgressDialog buildProgressDialog(IProgressDialog dialog) {
        return new ProgressDialogAdapter(this, dialog);
    }
}
