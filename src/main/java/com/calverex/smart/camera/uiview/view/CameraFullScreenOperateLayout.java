/*
 * Holds the landscape live buttons and greys them out as a group. Each *Enable* method passes a
 * fixed subset of buttons to enable(). That subset is snapshot and talk while recording, snapshot
 * and record while talking, or all three for play state. The button that owns the current action
 * is therefore left out and stays usable. The views are looked up once after inflation, so every
 * later call works on the same instances.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The landscape live panel's buttons: snapshot, talk and recording. While recording only the
 * recording button stays usable, while talking only the talk button, and all are off while no
 * picture plays.
 */
public class CameraFullScreenOperateLayout extends FrameLayout {
    private final ImageView snapshotBtn;
    private final ImageView recordBtn;
    private final ImageView talkBtn;
    /**
     * A separate view that signals an active talk. talkState only toggles its visibility and
     * leaves talkBtn as it is.
     */
    private final View talkingBtn;

    public CameraFullScreenOperateLayout(Context context) {
        this(context, null);
    }

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.camera_full_screen_operate_layout, this, true);
        snapshotBtn = findViewById(R.id.camera_full_snapshot_btn);
        recordBtn = findViewById(R.id.camera_full_record_btn);
        talkBtn = findViewById(R.id.camera_full_talk_btn);
        talkingBtn = findViewById(R.id.camera_full_talking_btn);
    }

    /**
     * Searches all descendants, and returns null for an id that is not in the inflated layout.
     */
    public View getChildView(int id) {
        return findViewById(id);
    }

    /** Puts the talk button between the snapshot and recording buttons. */
    public void makeTalkToCenter() {
        // Requires talkBtn to sit directly in a LinearLayout that also holds snapshotBtn, or the
        // cast fails or the index is -1.
        LinearLayout row = (LinearLayout) talkBtn.getParent();
        row.removeView(talkBtn);
        // The index is read after removal. For [snapshot, record, talk], removal leaves [snapshot,
        // record], snapshot is at 0, and the insert at 1 gives [snapshot, talk, record]. A second
        // call gives the same order.
        row.addView(talkBtn, row.indexOfChild(snapshotBtn) + 1);
    }

    /** Press-and-hold talk on the talk button. */
    public void setLongClickLisener(OnLongClickListener longClickListener, OnTouchListener touchListener) {
        talkBtn.setOnLongClickListener(longClickListener);
        talkBtn.setOnTouchListener(touchListener);
    }

    public void recordState(boolean recording) {
        // Swaps the icon only. Whether the button can be pressed is set by the enable methods.
        recordBtn.setImageResource(recording ? R.drawable.camera_recording : R.drawable.camera_record_video);
    }

    public void talkState(boolean talking) {
        talkingBtn.setVisibility(talking ? View.VISIBLE : View.GONE);
    }

    public void otherControllerEnableByRecordState(boolean enable) {
        enable(enable, snapshotBtn, talkBtn);
    }

    public void otherControllerEnableBySpeakState(boolean enable) {
        enable(enable, snapshotBtn, recordBtn);
    }

    public void allControllerEnableByPlayState(boolean enable) {
        enable(enable, snapshotBtn, recordBtn, talkBtn);
    }

    private static void enable(boolean enable, View... views) {
        for (View view : views) {
            view.setEnabled(enable);
            // Disabled buttons are drawn at half opacity so their state is visible, and setEnabled
            // stops their clicks.
            view.setAlpha(enable ? 1.0f : 0.5f);
        }
    }
}
