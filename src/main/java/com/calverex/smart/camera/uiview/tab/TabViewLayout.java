package com.calverex.smart.camera.uiview.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The live panel's row of controls under the video: full screen, sound, recording, snapshot and
 * talk. The panel reaches each control by its id; the talk control takes a press-and-hold
 * listener, and the sound control shows a loading spinner while a mute change is pending.
 */
public class TabViewLayout extends FrameLayout {

    public TabViewLayout(Context context) {
        this(context, null);
    }

    public TabViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.camera_newui_preview_tablayout, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /** Shows an image on the control; a non-empty description names its state. */
    public void setImage(int id, int imageRes, String description) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageRes);
        }
        if (view != null && !TextUtils.isEmpty(description)) {
            view.setContentDescription(description);
        }
    }

    public void setViewDescription(int id, String description) {
        View view = findViewById(id);
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    /** While a mute change is pending the sound control gives way to the spinner. */
    public void showMuteLoading(boolean show) {
        findViewById(R.id.camera_progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.camera_iv_mute).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /** Press-and-hold talk on the talk control; nulls remove it. */
    public void setLongClickLisener(OnLongClickListener longClickListener, OnTouchListener touchListener) {
        View speaker = findViewById(R.id.camera_iv_speaker);
        speaker.setOnLongClickListener(longClickListener);
        speaker.setOnTouchListener(touchListener);
        if (longClickListener == null) {
            speaker.setLongClickable(false);
        }
    }
}
