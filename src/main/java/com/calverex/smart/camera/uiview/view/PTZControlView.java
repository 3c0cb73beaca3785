package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;

/** The big PTZ pad of the PTZ dialog: the panels' direction pad (same attributes, PTZControlView styleable). */
public class PTZControlView extends NewUIPTZControlView {

    public PTZControlView(Context context) {
        super(context);
    }

    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
