package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playback controller's time bar: the hour around the current time with the recorded
 * stretches filled in, dragged to pick a time ({@link OldTimebarView}'s bar).
 */
public class TimebarView extends OldTimebarView {
    public TimebarView(Context context) {
        super(context);
    }

    public TimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
