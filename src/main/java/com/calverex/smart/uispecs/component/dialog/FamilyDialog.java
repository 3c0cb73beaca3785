/*
 * Builds a dialog from a builder's title, content and footer managers. Without a content manager,
 * show hands the texts, button labels, cancel flag and listener to FamilyDialogUtils. With one, it
 * builds a platform AlertDialog around the content's view. The button click listeners are then
 * replaced after the dialog is shown, so the footer listener's boolean result, given the content's
 * current value, decides whether the dialog closes. The builder is kept, not copied, so changes
 * made to it after build reach later show calls.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * A dialog put together from a text part, a content part and a footer (FamilyDialog.Builder);
 * without a content part it is shown as FamilyDialogUtils' confirm / cancel dialog.
 */
public class FamilyDialog {

    private final Builder builder;

    private FamilyDialog(Builder builder) {
        this.builder = builder;
    }

    /** Shows the dialog; cancelable only when both the back key and a tap outside may close it. */
    public Dialog show(Context context) {
        IFooterManager footer = builder.footerManager;
        CharSequence title = null;
        CharSequence message = builder.titleManager == null ? null : builder.titleManager.getTitle();
        // A TitleAndTipManager supplies a title plus a tip shown as the message. Any other title
        // manager's text becomes the message, with no title.
        if (builder.titleManager instanceof TitleAndTipManager) {
            title = message;
            message = ((TitleAndTipManager) builder.titleManager).getTip();
        }
        if (builder.contentManager == null) {
            return FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    title,
                    message,
                    footer == null ? null : footer.getConfirmText(),
                    footer == null ? null : footer.getCancelText(),
                    builder.cancelable && builder.backCancelable,
                    footer == null ? null : footer.getListener());
        }
        return showWithContent(context, title, message, footer);
    }

    /** The content's view under the text; each button hands the content's value to the listener. */
    private Dialog showWithContent(Context context, CharSequence title, CharSequence message, IFooterManager footer) {
        final IContentManager content = builder.contentManager;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialogBuilder.setMessage(message);
        }
        dialogBuilder.setView(content.getContentView());
        CharSequence confirm = footer == null ? null : footer.getConfirmText();
        CharSequence cancel = footer == null ? null : footer.getCancelText();
        // No listener is passed here because the real ones are set after show; a platform listener
        // would close the dialog on every tap. The positive button always exists and falls back to
        // the platform's OK text.
        dialogBuilder.setPositiveButton(TextUtils.isEmpty(confirm) ? context.getString(android.R.string.ok) : confirm, null);
        // The cancel button appears only when the footer gives it a text.
        if (!TextUtils.isEmpty(cancel)) {
            dialogBuilder.setNegativeButton(cancel, null);
        }
        dialogBuilder.setCancelable(builder.cancelable && builder.backCancelable);
        final AlertDialog dialog = dialogBuilder.create();
        // Both the cancel flag and the back flag must be true for either the back key or a tap
        // outside to close the dialog.
        dialog.setCanceledOnTouchOutside(builder.cancelable && builder.backCancelable);
        if (builder.fromBottom && dialog.getWindow() != null) {
            // a bottom sheet: at the screen's bottom edge, across the screen unless it keeps a space
            dialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
        }
        dialog.show();
        // The size is set after show because the dialog sets its window size while it is first
        // shown. With hasSpace, the theme's width is kept.
        if (builder.fromBottom && !builder.hasSpace && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final BooleanConfirmAndCancelListener listener = footer == null ? null : footer.getListener();
        // getButton returns the buttons only once the dialog has been shown.
        Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setOnClickListener(v -> {
                // The value is read at tap time, so the listener gets a wheel or choice as it was
                // changed while the dialog was open. A null listener always closes the dialog.
                if (listener == null || listener.onConfirm(content.getData())) {
                    dialog.dismiss();
                }
            });
        }
        Button negative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        if (negative != null) {
            negative.setOnClickListener(v -> {
                // onCancel defaults to true, so a listener that doesn't override it closes the
                // dialog on cancel.
                if (listener == null || listener.onCancel(content.getData())) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    public static class Builder {

        private ITitleManager titleManager;

        private IContentManager contentManager;

        private IFooterManager footerManager;

        /**
         * Both flags start true, so the dialog closes by back key and by outside tap unless either
         * flag is cleared.
         */
        private boolean cancelable = true;

        private boolean backCancelable = true;

        /**
         * This is read only together with fromBottom; the dialog widens to the screen only when it
         * is false.
         */
        private boolean hasSpace;

        private boolean fromBottom;

        public static Builder create() {
            return new Builder();
        }

        public Builder TitleBuild(ITitleManager titleManager) {
            this.titleManager = titleManager;
            return this;
        }

        public Builder ContentBuild(IContentManager contentManager) {
            this.contentManager = contentManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager footerManager) {
            this.footerManager = footerManager;
            return this;
        }

        public Builder CancelBuild(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder BackCancelBuild(boolean backCancelable) {
            this.backCancelable = backCancelable;
            return this;
        }

        /** Whether the dialog keeps a space to the screen's edges. */
        public Builder hasSpace(boolean hasSpace) {
            this.hasSpace = hasSpace;
            return this;
        }

        /** Whether the dialog shows at the screen's bottom. */
        public Builder isFromBottom(boolean fromBottom) {
            this.fromBottom = fromBottom;
            return this;
        }

        public FamilyDialog build() {
            return new FamilyDialog(this);
        }
    }
}
