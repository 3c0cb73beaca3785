package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * A dialog put together from a text part and a footer (FamilyDialog.Builder); shown as
 * FamilyDialogUtils' confirm / cancel dialog.
 */
public class FamilyDialog {

    private final Builder builder;

    private FamilyDialog(Builder builder) {
        this.builder = builder;
    }

    /** Shows the dialog; cancelable only when both the back key and a tap outside may close it. */
    public Dialog show(Context context) {
        IFooterManager footer = builder.footerManager;
        return FamilyDialogUtils.showConfirmAndCancelDialog(context,
                null,
                builder.titleManager == null ? null : builder.titleManager.getTitle(),
                footer == null ? null : footer.getConfirmText(),
                footer == null ? null : footer.getCancelText(),
                builder.cancelable && builder.backCancelable,
                footer == null ? null : footer.getListener());
    }

    public static class Builder {

        private ITitleManager titleManager;

        private IFooterManager footerManager;

        private boolean cancelable = true;

        private boolean backCancelable = true;

        public static Builder create() {
            return new Builder();
        }

        public Builder TitleBuild(ITitleManager titleManager) {
            this.titleManager = titleManager;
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

        public FamilyDialog build() {
            return new FamilyDialog(this);
        }
    }
}
