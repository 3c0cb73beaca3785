package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The playback page's control area under the video, which holds the page's playback controls
 * (layout video_cloud_newui_controller_layout: play, snapshot, record, download, delete).
 */
public class CameraCloudVideoController extends FrameLayout {
    public CameraCloudVideoController(Context context) {
        this(context, null);
    }

    public CameraCloudVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraCloudVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_cloud_newui_controller_layout, this, true);
    }
}
