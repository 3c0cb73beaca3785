package com.calverex.smart.camera.uiview.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with a progress bar over its message; the bar runs up to the given progress.
 */
public class ProgressViewToast {
    private final Context context;
    private final LinearLayout view;
    private final ProgressBar progressBar;
    private final TextView message;

    public ProgressViewToast(Context context) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        message = new TextView(context);
        view.addView(progressBar);
        view.addView(message);
    }

    public void setProgressWithAnimation(int progress, String msg) {
        message.setText(msg);
        ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress).setDuration(300).start();
    }

    @SuppressWarnings("deprecation")
    public void show() {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
