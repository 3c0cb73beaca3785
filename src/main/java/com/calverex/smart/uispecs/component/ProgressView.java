/*
 * Builds its three views in the constructor but builds the dialog only on the first showDialog, so
 * a cancel listener and cancelable flag set before that call are copied into it. A cancel listener
 * set after that point does not reach the dialog, while setDialogCannotCancel updates both the
 * flag and any dialog. showProgress clamps the value into the bar and calls the finish listener on
 * every call whose value is 100 or more. onDestroy dismisses and drops the dialog, so the next
 * showDialog builds a new one.
 */
package com.calverex.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A download progress dialog: a description, a tip and a bar from 0 to 100. When the bar reaches 100
 * the finish listener is told.
 */
public class ProgressView {

    public interface OnAnimationFinishListener {
        void OnAnimationFinish();
    }

    private final Context context;
    private final TextView descView;
    private final TextView tipView;
    private final ProgressBar bar;
    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;
    private OnAnimationFinishListener finishListener;
    /**
     * Kept apart from the dialog so that a value set before the dialog exists is applied when it
     * is built.
     */
    private boolean cancelable = true;

    public ProgressView(Context context) {
        this.context = context;
        descView = new TextView(context);
        tipView = new TextView(context);
        // The horizontal style gives a determinate bar rather than a spinner.
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
    }

    public void setOnViewCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        finishListener = listener;
    }

    public void showDesc(String desc) {
        descView.setText(desc);
    }

    public void showTip(String tip) {
        tipView.setText(tip);
    }

    public void showDialog() {
        // The layout is built once; the same views cannot be added to a second parent.
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(descView);
            layout.addView(bar);
            layout.addView(tipView);
            dialog = new Dialog(context);
            dialog.setContentView(layout);
            dialog.setOnCancelListener(cancelListener);
            dialog.setCancelable(cancelable);
        }
        // The dialog shows unless the context is an activity that is finishing; any other context
        // always tries to show it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /** The dialog stays until the owner closes it (back and outside taps don't cancel it). */
    public void setDialogCannotCancel() {
        cancelable = false;
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /** The bar moves to the progress (the animation time, ms, is not drawn here). */
    public void showProgress(int progress, int duration) {
        showProgress(progress);
    }

    public void showProgress(int progress) {
        // Clamps the value: 130 becomes 100 and −5 becomes 0.
        bar.setProgress(Math.max(0, Math.min(100, progress)));
        // The test uses the raw value, so 130 also notifies, and each repeated call at 100
        // notifies again.
        if (progress >= 100 && finishListener != null) {
            finishListener.OnAnimationFinish();
        }
    }

    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so the next showDialog builds a fresh dialog.
        dialog = null;
    }
}
