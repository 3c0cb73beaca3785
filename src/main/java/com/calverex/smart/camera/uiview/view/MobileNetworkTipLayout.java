/*
 * Inflates the tip layout, keeps its text view for setText, and stays hidden until show() is
 * called. show() makes the bar visible and schedules a shared hide runnable; the close button runs
 * that same runnable at once.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * A tip bar over the live video (playing on mobile data, low battery): shown by show(), closed
 * by its close button or after a few seconds.
 */
public class MobileNetworkTipLayout extends FrameLayout {
    private static final long SHOW_MILLIS = 5000;
    private final TextView tipTv;
    /**
     * A single instance is kept so that removeCallbacks can find and cancel a pending hide.
     */
    private final Runnable hide = () -> setVisibility(View.GONE);

    public MobileNetworkTipLayout(Context context) {
        this(context, null);
    }

    public MobileNetworkTipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileNetworkTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.camera_mobile_network_tip_layout, this, true);
        tipTv = findViewById(R.id.camera_network_tip);
        findViewById(R.id.camera_network_tip_close).setOnClickListener(v -> hide.run());
        setVisibility(View.GONE);
    }

    public void setText(String text) {
        tipTv.setText(text);
    }

    public void show() {
        // Cancels any earlier hide, so a second show() within 5 s keeps the bar up a full 5 s
        // after that second call.
        removeCallbacks(hide);
        setVisibility(View.VISIBLE);
        postDelayed(hide, SHOW_MILLIS);
    }
}
