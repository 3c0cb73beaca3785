/*
 * Adds no behaviour of its own: each constructor passes straight to ProgressBar, so its look comes
 * wholly from the layout's attributes and style.
 */
package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner over a camera's picture while its video loads.
 */
public class CameraLoadingView extends ProgressBar {
    public CameraLoadingView(Context context) {
        super(context);
    }

    public CameraLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
