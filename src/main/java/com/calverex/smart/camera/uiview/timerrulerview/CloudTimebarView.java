package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playback page's time bar of a day's recordings: the hour around the current time with the
 * recorded stretches filled in, dragged to pick a time ({@link OldTimebarView}'s bar).
 */
public class CloudTimebarView extends OldTimebarView {
    public CloudTimebarView(Context context) {
        super(context);
    }

    public CloudTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
