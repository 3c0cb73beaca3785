package com.calverex.smart.uispecs.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

/**
 * A dialog put together from a title and a footer part: {@code FamilyDialog.Builder.create()
 * .TitleBuild(..).FooterBuild(..).CancelBuild(..).build().show(context)}.
 */
public class FamilyDialog {
    private final TitleManager title;
    private final FooterConfirmAndCancelManager footer;
    private final boolean cancelable;

    private FamilyDialog(Builder builder) {
        this.title = builder.title;
        this.footer = builder.footer;
        this.cancelable = builder.cancelable;
    }

    /** Builds and shows the dialog; a footer tap closes it when the footer's listener agrees. */
    public Dialog show(Context context) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        if (title != null && !TextUtils.isEmpty(title.getTitle())) {
            b.setTitle(title.getTitle());
        }
        b.setCancelable(cancelable);
        if (footer != null) {
            CharSequence ok = TextUtils.isEmpty(footer.getConfirm()) ? context.getString(android.R.string.ok) : footer.getConfirm();
            b.setPositiveButton(ok, null);
            if (!TextUtils.isEmpty(footer.getCancel())) {
                b.setNegativeButton(footer.getCancel(), null);
            }
        }
        final AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        if (footer != null) {
            Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
            if (positive != null) {
                if (footer.getConfirmColor() != null) positive.setTextColor(footer.getConfirmColor());
                positive.setOnClickListener(v -> {
                    if (footer.onConfirm()) dialog.dismiss();
                });
            }
            Button negative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            if (negative != null) {
                if (footer.getCancelColor() != null) negative.setTextColor(footer.getCancelColor());
                negative.setOnClickListener(v -> {
                    if (footer.onCancel()) dialog.dismiss();
                });
            }
        }
        return dialog;
    }

    public static class Builder {
        private TitleManager title;
        private FooterConfirmAndCancelManager footer;
        private boolean cancelable = true;

        public static Builder create() {
            return new Builder();
        }

        public Builder TitleBuild(TitleManager title) {
            this.title = title;
            return this;
        }

        public Builder FooterBuild(FooterConfirmAndCancelManager footer) {
            this.footer = footer;
            return this;
        }

        public Builder CancelBuild(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public FamilyDialog build() {
            return new FamilyDialog(this);
        }
    }
}
