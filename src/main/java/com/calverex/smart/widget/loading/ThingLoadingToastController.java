/*
 * Builds and shows a loading dialog: the setters only store settings, and show inflates the layout
 * and builds a fresh Dialog with a transparent background. dismiss closes that dialog and drops
 * it; show calls dismiss first, so the controller holds at most one dialog at a time. When the
 * dismiss time is above zero, show posts dismiss on a main-looper handler, and dismiss removes
 * that post so an old timer cannot close a later dialog.
 */
package com.calverex.smart.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;

/**
 * The loading toast: a spinner with optional tips in a small dialog, closed by dismiss() or, with a
 * dismiss time, after that many milliseconds.
 */
public class ThingLoadingToastController implements IThingLoadingToastController {

    /**
     * Main looper, so the timed dismiss runs on the UI thread whichever thread calls show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks in dismiss finds the post made in show.
     */
    private final Runnable dismissRunnable = this::dismiss;
    private String tips;
    /**
     * Zero or less means no timer; the dialog stays until dismiss is called or back cancels it.
     */
    private int dismissTime;
    private boolean dimBehind = true;
    private boolean cancelable = true;
    private Dialog dialog;

    private ThingLoadingToastController() {
    }

    public static IThingLoadingToastController newBuilder() {
        return new ThingLoadingToastController();
    }

    @Override
    public IThingLoadingToastController setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    public IThingLoadingToastController setDismissTime(int dismissTimeMillis) {
        this.dismissTime = dismissTimeMillis;
        return this;
    }

    @Override
    public IThingLoadingToastController setDimBehind(boolean dimBehind) {
        this.dimBehind = dimBehind;
        return this;
    }

    @Override
    public IThingLoadingToastController setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Shows the toast (again, with the current settings); a finishing activity shows nothing. */
    @Override
    public void show(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // Closes any earlier dialog and cancels its timer before building the new one.
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.widget_thing_loading_toast, null);
        TextView tipsView = view.findViewById(R.id.tv_widget_thing_loading_toast_tips);
        tipsView.setText(tips);
        tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // Touches outside never close it, even when it is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!dimBehind) {
                // Clearing the dim flag leaves the screen behind at full brightness.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        dialog.show();
        if (dismissTime > 0) {
            handler.postDelayed(dismissRunnable, dismissTime);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window's activity is gone already.
            }
        }
        dialog = null;
    }
}
