package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The playback page's control area under the video, which holds the page's playback controls.
 */
public class CameraCloudVideoController extends FrameLayout {
    public CameraCloudVideoController(Context context) {
        super(context);
    }

    public CameraCloudVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraCloudVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
