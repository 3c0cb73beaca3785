/*
 * Shows a running "calling mm:ss" label for a call. startAt holds the elapsedRealtime of the
 * call's start, or -1 when idle, and this one field drives isCalling and stops the ticking. tick
 * reschedules itself every second on the main thread until stopCalling or detaching from the
 * window clears startAt and the queued callback.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

import java.util.Locale;

/**
 * Shown during a two-way call with the camera: "calling" and how long the call has lasted
 * (mm:ss), counted from startCalling until stopCalling.
 */
public class CallingLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView speakingTv;
    private long startAt = -1;
    private Context callContext;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Exits if the call was stopped after this run was already queued.
            if (startAt < 0) {
                return;
            }
            // elapsedRealtime is monotonic, so changing the wall clock does not affect the count.
            // 125 s shows as "02:05". Minutes are not wrapped into hours, so 3725 s shows as
            // "62:05".
            long seconds = (SystemClock.elapsedRealtime() - startAt) / 1000;
            // Locale.US keeps the digits ASCII whatever the device's language.
            speakingTv.setText(String.format(Locale.US, "%s %02d:%02d",
                    callContext.getString(R.string.ipc_panel_calling), seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    public CallingLayout(Context context) {
        this(context, null);
    }

    public CallingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.calling_view, this, true);
        speakingTv = findViewById(R.id.camera_tv_speaking);
    }

    /** Starts counting the call; a call already counted goes on. */
    public void startCalling(Context context) {
        // The context is replaced on every call and is used only to fetch the "calling" string.
        callContext = context;
        if (startAt < 0) {
            startAt = SystemClock.elapsedRealtime();
            // Runs once at once so the label shows "00:00" without waiting a second.
            tick.run();
        }
    }

    public void stopCalling() {
        startAt = -1;
        handler.removeCallbacks(tick);
    }

    public boolean isCalling() {
        return startAt >= 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so a detached view leaves no self-posting callback running.
        stopCalling();
    }
}
