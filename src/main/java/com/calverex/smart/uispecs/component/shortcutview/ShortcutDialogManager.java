/*
 * The Builder gathers title, content and footer managers plus three flags, and show turns them
 * into a new dialog each time it is called. The layout is a vertical column: title or tab row,
 * then the content view, then a row of equal-width buttons. The button handlers read the content's
 * value when clicked, not when the dialog is built, and close the dialog only if the footer's
 * listener agrees or there is none.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.IContentManager;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleTabManager;
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialog;

/**
 * Puts a shortcut dialog together: the title (a tab row for several pages), the content's view and
 * the footer's cancel and confirm buttons, which hand the content's value to the footer's listener
 * and close the dialog when it answers true.
 */
public class ShortcutDialogManager {

    private final Builder builder;

    private ShortcutDialogManager(Builder builder) {
        this.builder = builder;
    }

    public ShortcutDialog show(Context context) {
        final ShortcutDialog dialog = new ShortcutDialog(context);
        final IContentManager content = builder.contentManager;
        dialog.setContentManager(content);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Sixteen dp in pixels, truncated: at density 2.75 that is 44 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        ITitleManager title = builder.titleManager;
        // A TitleTabManager always supplies its own tab row; any other title manager shows centred
        // text only when its title is not empty.
        if (title instanceof TitleTabManager) {
            root.addView(((TitleTabManager) title).createTabView());
        } else if (title != null && !TextUtils.isEmpty(title.getTitle())) {
            TextView text = new TextView(context);
            text.setText(title.getTitle());
            text.setGravity(Gravity.CENTER);
            // Bottom padding only, spacing the title from the content below it.
            text.setPadding(0, 0, 0, pad);
            root.addView(text);
        }
        if (content != null) {
            View view = content.getContentView();
            // A view can have one parent only, so a content view kept from an earlier show is
            // detached first; otherwise addView would throw IllegalStateException.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        IFooterManager footer = builder.footerManager;
        if (footer != null) {
            LinearLayout buttons = new LinearLayout(context);
            final BooleanConfirmAndCancelListener listener = footer.getListener();
            // The cancel button appears only when there is cancel text, while the confirm button
            // is always added, even with empty text.
            if (!TextUtils.isEmpty(footer.getCancelText())) {
                buttons.addView(button(context, footer.getCancelText(), v -> {
                    // Returning false keeps the dialog open, for example to keep an invalid entry
                    // on screen.
                    if (listener == null || listener.onCancel(content == null ? null : content.getData())) {
                        dialog.dismiss();
                    }
                }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            buttons.addView(button(context, footer.getConfirmText(), v -> {
                if (listener == null || listener.onConfirm(content == null ? null : content.getData())) {
                    dialog.dismiss();
                }
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);
        }
        dialog.setContentView(root);
        // The back key follows backCancelable alone.
        dialog.setCancelable(builder.backCancelable);
        // Dialog turns cancelable back on when touch-outside cancelling is enabled, so passing
        // true only when backCancelable is also true keeps this call from undoing the line above.
        dialog.setCanceledOnTouchOutside(builder.cancelable && builder.backCancelable);
        dialog.show();
        Window window = dialog.getWindow();
        // Applied after show, replacing the shown window's size: full width, wrapped height,
        // pinned to the bottom.
        if (window != null && builder.fromBottom) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static Button button(Context context, CharSequence text, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(click);
        return button;
    }

    public static class Builder {
        private ITitleManager titleManager;
        private IContentManager contentManager;
        private IFooterManager footerManager;
        private boolean fromBottom;
        /**
         * Both cancel flags start true, so a plain dialog closes by back key and by an outside
         * touch.
         */
        private boolean cancelable = true;
        private boolean backCancelable = true;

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

        public Builder isFromBottom(boolean fromBottom) {
            this.fromBottom = fromBottom;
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

        /**
         * The manager keeps the builder itself, so builder changes made later still affect the
         * next show.
         */
        public ShortcutDialogManager build() {
            return new ShortcutDialogManager(this);
        }
    }
}
