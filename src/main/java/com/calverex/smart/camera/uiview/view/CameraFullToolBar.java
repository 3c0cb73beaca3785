package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The landscape live panel's top bar: back to portrait, sound and clarity. The sound button gives
 * way to a spinner while a mute change is pending; sound and clarity are off while recording or
 * talking.
 */
public class CameraFullToolBar extends FrameLayout {

    public CameraFullToolBar(Context context) {
        this(context, null);
    }

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFullToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.camera_full_tool_bar_view, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void childViewVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void showMuteLoading(boolean show) {
        findViewById(R.id.camera_full_mute_loading).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.camera_full_mute).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void otherControllerEnableState(boolean enable) {
        for (int id : new int[]{R.id.camera_full_mute, R.id.camera_full_clarity}) {
            View view = findViewById(id);
            view.setEnabled(enable);
            view.setAlpha(enable ? 1.0f : 0.5f);
        }
    }
}
