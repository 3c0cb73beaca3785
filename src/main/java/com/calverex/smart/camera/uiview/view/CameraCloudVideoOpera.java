package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The playback page's row of operations on the video (snapshot, record, ...), side by side.
 */
public class CameraCloudVideoOpera extends LinearLayout {
    public CameraCloudVideoOpera(Context context) {
        super(context);
    }

    public CameraCloudVideoOpera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraCloudVideoOpera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
