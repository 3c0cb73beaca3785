/*
 * Shows a caller-supplied WebView as a popup dialog. The caller fills a Builder with size,
 * gravity, mask and transparency options plus the WebView, then calls showPopup. showPopup stores
 * the builder and shows the fragment, tagged with the builder's popup id. onCreateDialog reads
 * every option from that builder. On dismiss, the optional listener runs and the WebView is
 * detached from its parent so the same view can be attached again later.
 */
package com.calverex.smart.jsbridge.uikit.nestedwebview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.calverex.smart.jsbridge.R;

public class WebViewDialogFragment extends DialogFragment {

    /**
     * Set only by showPopup before show, then read in onCreateDialog and onDismiss.
     */
    private Builder mBuilder;

    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A popup the system recreates (after a rotation, or once the process was killed) has no
        // builder, as its WebView is not kept: it closes instead of showing.
        if (mBuilder == null) {
            // Turning off dialog mode before dismissing keeps the framework from calling
            // onCreateDialog, which would need the missing builder.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mBuilder is assigned only in showPopup; a popup without one is closed in onCreate.
        Dialog dialog = new Dialog(getActivity(), R.style.PopupWebDialog);
        WebView webView = mBuilder.getWebView();
        // The WebView must have no parent at this point, or adding it as content throws; onDismiss
        // detaches it so a view shown before can be shown again.
        dialog.setContentView(mBuilder.getWebView(), new ViewGroup.LayoutParams(mBuilder.getWidth(), mBuilder.getHeight()));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        View decor = window.getDecorView();
        // Clearing the decor padding lets the WebView reach the window edges instead of the
        // theme's inset.
        decor.setPadding(0, 0, 0, 0);

        if (mBuilder.isTransparent()) {
            // The transparent case pairs a software layer with transparent WebView and window
            // backgrounds, so whatever is behind the popup shows through; the opaque case uses a
            // hardware layer on white.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setBackgroundColor(Color.TRANSPARENT);
            decor.setBackgroundColor(Color.TRANSPARENT);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setBackgroundColor(Color.WHITE);
            decor.setBackgroundColor(Color.WHITE);
        }

        // Any gravity name other than bottom, center or top leaves the popup centred; e.g. "left"
        // gives Gravity.CENTER. The name must be non-null, because switching on a null String
        // throws NullPointerException.
        int gravity = Gravity.CENTER;

        String gravityName = mBuilder.getGravity();
        switch (gravityName) {
            case "bottom":
                gravity = Gravity.BOTTOM;
                break;
            case "center":
                gravity = Gravity.CENTER;
                break;
            case "top":
                gravity = Gravity.TOP;
                break;
        }

        //设置出现和消失动画
        window.setWindowAnimations(R.style.PopupWebDialog_Animate);

        //设置显示位置
        localLayoutParams.gravity = gravity;

        // With mask on, the theme's dim amount is kept; with it off, the content behind the popup
        // is not dimmed at all.
        localLayoutParams.dimAmount = mBuilder.isMask() ? localLayoutParams.dimAmount : 0.0f;
        // Only the window width is forced here; the window height is left to the theme, while the
        // content keeps the builder's height.
        localLayoutParams.width = mBuilder.getWidth();
        dialog.getWindow().setAttributes(localLayoutParams);
        // Outside taps cancel the popup only when maskClosable is set, and a cancel also ends in
        // onDismiss.
        dialog.setCanceledOnTouchOutside(mBuilder.isMaskClosable());
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs before the WebView is detached, so it still sees the view in place.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }


        // Detaching the WebView from the dialog's content frame lets the same instance be added to
        // a later dialog without a parent conflict.
        if (mBuilder.getWebView() != null) {
            ViewParent viewParent = mBuilder.getWebView().getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mBuilder.getWebView());
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }


    /**
     * Call this on a new fragment, since the builder is needed before the dialog is created. The
     * popup id becomes the fragment tag, so findFragmentByTag(popupId) can find this popup later.
     */
    public void showPopup(FragmentManager fragmentManager, Builder builder) {
        mBuilder = builder;
        show(fragmentManager, builder.getPopupId());
    }

    /**
     * Plain holder of popup options with chainable setters. Unset ints are 0, booleans are false,
     * and the gravity and WebView are null.
     */
    public static class Builder {
        private int mWidth;

        private int mHeight;

        private String mGravity;

        private String mPopupId;

        private boolean mMask;

        private boolean mMaskClosable;

        private boolean mTransparent;

        private WebView mWebView;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public String getGravity() {
            return mGravity;
        }

        public String getPopupId() {
            return mPopupId;
        }

        public WebView getWebView() {
            return mWebView;
        }

        public boolean isMask() {
            return mMask;
        }

        public boolean isMaskClosable() {
            return mMaskClosable;
        }

        public boolean isTransparent() {
            return mTransparent;
        }

        public Builder() {

        }

        public Builder setWidth(int width) {
            this.mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.mHeight = height;
            return this;
        }

        public Builder setGravity(String gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder setPopupId(String popupId) {
            this.mPopupId = popupId;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.mWebView = webView;
            return this;
        }

        public Builder setMask(boolean mask) {
            this.mMask = mask;
            return this;
        }

        public Builder setMaskClosable(boolean maskClosable) {
            this.mMaskClosable = maskClosable;
            return this;
        }

        public Builder setTransparent(boolean transparent) {
            this.mTransparent = transparent;
            return this;
        }
    }
}
