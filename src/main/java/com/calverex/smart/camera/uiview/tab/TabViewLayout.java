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

    private static final int[] BUTTONS = {R.id.camera_iv_fullscreen, R.id.camera_iv_mute, R.id.camera_iv_record,
            R.id.camera_iv_snapshot, R.id.camera_iv_speaker, R.id.camera_iv_setting};

    public void setVisible(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Enables or disables the given controls; a disabled one is drawn at half opacity. */
    public void setEnabledButton(boolean enabled, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setEnabled(enabled);
                view.setAlpha(enabled ? 1.0f : 0.5f);
            }
        }
    }

    /** Enables or disables every control. */
    public void isEnabledButton(boolean enabled) {
        setEnabledButton(enabled, BUTTONS);
    }

    /** A click on any control is told with the control's id. */
    public void addItemOnclickListener(OnItemButtonClickListener listener) {
        for (int id : BUTTONS) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> listener.onItemButtonClick(id));
            }
        }
    }

    public interface OnItemButtonClickListener {
        void onItemButtonClick(int id);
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
