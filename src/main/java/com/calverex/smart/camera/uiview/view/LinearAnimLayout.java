package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row that holds the PTZ controls of a camera panel (shown and hidden with the panel's
 * animations).
 */
public class LinearAnimLayout extends LinearLayout {

    public LinearAnimLayout(Context context) {
        super(context);
    }

    public LinearAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
