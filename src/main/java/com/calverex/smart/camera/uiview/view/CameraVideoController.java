/*
 * Inflates a live controller layout and a playback controller layout as full-size children of this
 * frame when it is constructed. Both start out GONE.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calverex.smart.ipc.camera.ui.R;

public class CameraVideoController extends FrameLayout {
    private View mPlaybackLayout;
    private View mLiveLayout;

    public CameraVideoController(Context context) {
        super(context);
        init(context);
    }

    public CameraVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraVideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // FrameLayout converts these params when the views are added, keeping the MATCH_PARENT
        // width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Inflating with a null root drops the XML root's layout params, so the explicit params
        // supply the size.
        mPlaybackLayout = inflater.inflate(R.layout.video_playback_newui_controller_layout, null);
        mPlaybackLayout.setLayoutParams(params);

        mLiveLayout = inflater.inflate(R.layout.video_live_newui_controller_layout, null);
        mLiveLayout.setLayoutParams(params);

        addView(mLiveLayout);
        // Added last, so the playback layout draws above the live one when both are visible.
        addView(mPlaybackLayout);

        mLiveLayout.setVisibility(View.GONE);
        mPlaybackLayout.setVisibility(View.GONE);

    }
}
