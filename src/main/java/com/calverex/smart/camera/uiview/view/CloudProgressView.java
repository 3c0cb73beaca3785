/*
 * Wraps one ProgressDialog per instance. Every method checks mDialog for null, and onDestroy sets
 * it to null, so calls made after onDestroy do nothing instead of touching a dismissed dialog.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;

import com.calverex.smart.camera.panelimpl.dialog.view.ProgressDialog;

/**
 * A modal progress ring with a message and an optional cancel button (the panels'
 * {@link ProgressDialog}), for downloads and deletions that take a while.
 */
public class CloudProgressView {
    private ProgressDialog mDialog;

    public CloudProgressView(Context context) {
        mDialog = new ProgressDialog(context);
    }

    public void isShowCancel(boolean show) {
        if (mDialog != null) {
            mDialog.isShowCancel(show);
        }
    }

    public void hideProgressText(boolean hide) {
        if (mDialog != null) {
            mDialog.hideProgressTxt(hide);
        }
    }

    public void setCancelTxt(String text) {
        // Searches the dialog's own views for the cancel text. If the dialog was destroyed or has
        // no such view, nothing changes.
        android.widget.TextView cancel = mDialog == null ? null : mDialog.findViewById(com.calverex.smart.camera.panelimpl.R.id.tv_cancel);
        if (cancel != null) {
            cancel.setText(text);
        }
    }

    /** The cancel button's action (the dialog stays until {@link #onDestroy()}). */
    public void setOnCancelListener(OnCancelListener listener) {
        if (mDialog != null) {
            // Adapts the dialog's callback to this class's listener. A null listener lets cancel
            // through without action.
            mDialog.setOnCancelListener((ProgressDialog.OnCancelListener) dialog -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
    }

    public void setProgressWithAnimation(int progress, String msg) {
        if (mDialog != null) {
            mDialog.setProgress(progress, msg, 300);
        }
    }

    public void showDialog() {
        // Checks isShowing so a repeated call does not re-show an open dialog.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // After this no method of this object has an effect, so a new instance is needed to show
        // progress again.
        mDialog = null;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
