/*
 * A frame layout that inflates a playback control strip (elapsed-time label, seek bar, total-time
 * label) and passes the user's seek gestures to a registered MediaPlayerControlImpl. A drag is
 * reported as START on touch-down, SLIDING for each user-driven change and END on release. The
 * same mState field gates setProgressBar, so progress pushed in by the caller is ignored while the
 * user is dragging. Set the seek bar maximum with setProgressMax before pushing progress, because
 * both progress values are clamped to that maximum.
 */
package com.calverex.smart.ipc.messagecenter.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoPlayerController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    private TextView mEndTimeTxt;

    /**
     * Receives the seek callbacks; while it is null, drags only log, and touch-down and release
     * still update mState.
     */
    private MediaPlayerControlImpl mMediaControl;
    private SeekBar mProgressSeekBar;
    private VideoProgressState mState;
    private TextView mStartTimeTxt;
    private LinearLayout videoOperaLl;
    private static final String TAG = "VideoPlayerController";

    public VideoPlayerController(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with this view as its root, so the child lookups and the listener set
     * in initData only work after this call.
     */
    private void initView(Context context) {
        View view = inflate(context, R.layout.camera_video_player_controller, this);
        videoOperaLl = view.findViewById(R.id.video_opera_ll);
        mStartTimeTxt = view.findViewById(R.id.start_time);
        mProgressSeekBar = view.findViewById(R.id.media_controller_progress);
        mEndTimeTxt = view.findViewById(R.id.end_time);
        initData();
    }

    private void initData() {
        mProgressSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * An int overload, so unlike View.setBackground(Drawable) it colours only the inner control
     * strip, not this whole layout.
     */
    public void setBackground(int color) {
        videoOperaLl.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        L.d(TAG,"onProgressChanged progress "+progress);
        if (fromUser && mMediaControl != null) {
            // SLIDING is set only for user changes that have a listener; the programmatic
            // setProgress calls from setProgressBar arrive with fromUser false, so they cannot
            // lock out later updates.
            mState = VideoProgressState.SLIDING;
            mMediaControl.onProgress(mState, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        L.d(TAG,"onStartTrackingTouch on");
        mState = VideoProgressState.START;
        if (mMediaControl != null) {
            // Touch-down always reports progress 0 rather than the thumb position; the real
            // position arrives with SLIDING and END.
            mMediaControl.onProgress(mState, 0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        L.d(TAG,"onStopTrackingTouch on");
        mState = VideoProgressState.END;
        if (mMediaControl != null) {
            int progress = seekBar.getProgress();
            // Releasing at the very end is reported as 0: with max 60000 and the thumb at 60000,
            // END is sent with progress 0.
            progress = progress == seekBar.getMax() ? 0 : progress;
            mMediaControl.onProgress(mState, progress);
        }
    }

    public void setProgressMax(int totalTime) {
        mProgressSeekBar.setMax(totalTime);
    }


    public void setProgressBar(int progress, int secondProgress) {
        // Updates are dropped while the user drags, so the thumb does not jump under the finger;
        // they resume once onStopTrackingTouch sets END.
        if (mState == VideoProgressState.SLIDING) {
            return;
        }
        int max = mProgressSeekBar.getMax();
        // Both values are clamped into [0, max]: with max 100, a progress of -5 becomes 0 and a
        // secondary progress of 130 becomes 100.
        progress = progress < 0 ? 0 : progress;
        progress = progress > max ? max : progress;

        secondProgress = secondProgress < 0 ? 0 : secondProgress;
        secondProgress = secondProgress > max ? max : secondProgress;
        mProgressSeekBar.setProgress(progress);
        mProgressSeekBar.setSecondaryProgress(secondProgress);
    }

    public void setPlayProgressTxt(int nowSecond, int allSecond) {
        // formatPlayTime treats these ints as milliseconds, and any non-positive value shows
        // "00:00".
        mStartTimeTxt.setText(nowSecond > 0 ? formatPlayTime(nowSecond) : "00:00");
        mEndTimeTxt.setText(allSecond > 0 ? formatPlayTime(allSecond) : "00:00");
    }

    public void playFinish() {
        // The total label takes the seek bar maximum, so that maximum must be in the same
        // milliseconds unit.
        setPlayProgressTxt(0, mProgressSeekBar.getMax());
    }

    public void setMediaControl(MediaPlayerControlImpl mediaPlayControl) {
        mMediaControl = mediaPlayControl;
    }


    /**
     * The phases of one drag, in order: START, zero or more SLIDING, then END.
     */
    public enum VideoProgressState {
        START,
        SLIDING,
        END
    }

    public enum VideoPlayState {
        PLAY,
        PAUSE,
        RESUME
    }

    private String formatPlayTime(long time) {
        long unit = 1000;
        // Truncates to whole seconds: 65432 becomes floor(65.432) = 65, then 65000, shown as
        // "01:05". The mm:ss pattern holds only minutes within the hour, so 3725000 shows "02:05".
        double result = Math.floor(time / (float) unit);
        time = (long) (result * unit);
        DateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // the value is a duration, so it must not be shifted by the local zone offset
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(time));
    }

    /**
     * This view calls only onProgress, passing the gesture phase and a progress value in seek-bar
     * units.
     */
    public interface MediaPlayerControlImpl {
        void onProgress(VideoProgressState state, int progress);

        void onPlay();

        void onPageChange();
    }
}
