package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The recording mark over the live video: a red dot and the time the local recording has run,
 * shown from startRecordRefresh until stopRecordRefresh.
 */
public class ChronometerLayout extends FrameLayout {
    private final ThingChronometer chronometer;

    public ChronometerLayout(Context context) {
        this(context, null);
    }

    public ChronometerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChronometerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.chronometer_view, this, true);
        chronometer = findViewById(R.id.camera_record_timer);
        setVisibility(View.GONE);
    }

    /** Places the timer within the layout. */
    public void setGravity(int gravity) {
        View content = getChildAt(0);
        ((LayoutParams) content.getLayoutParams()).gravity = gravity;
        content.requestLayout();
    }

    public void startRecordRefresh(Context context) {
        setVisibility(View.VISIBLE);
        chronometer.reset();
        chronometer.start();
    }

    public void stopRecordRefresh() {
        chronometer.stop();
        setVisibility(View.GONE);
    }
}
