/*
 * Receives the camera's callbacks on the float window's surface. It keeps only the width and
 * height of each video frame and ignores audio. A negative session status is handed to the
 * OnSessionLostListener on the view's thread through post.
 */
package com.calverex.smart.camera.floatwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;

import java.nio.ByteBuffer;

/**
 * The float window's video surface: the camera draws its frames on it; it keeps the size of the
 * last frame and tells its listener when the session is lost.
 */
public class FloatCameraView extends View implements IRegistorIOTCListener {
    /** Hears that the camera's session was lost (its status). */
    public interface OnSessionLostListener {
        void onSessionLost(int sessionStatus);
    }

    private OnSessionLostListener sessionLostListener;
    private int frameWidth;
    private int frameHeight;

    public FloatCameraView(Context context) {
        super(context);
    }

    public FloatCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSessionLostListener(OnSessionLostListener listener) {
        sessionLostListener = listener;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    @Override
    public void onSessionStatusChanged(Object device, int sessionId, int sessionStatus) {
        // Only negative statuses count as lost: 0 and positive values are dropped, and so is every
        // status while no listener is set.
        if (sessionStatus < 0 && sessionLostListener != null) {
            post(() -> sessionLostListener.onSessionLost(sessionStatus));
        }
    }

    @Override
    public void receiveFrameYUVData(int sessionStatus, ByteBuffer yb, ByteBuffer ub, ByteBuffer vb,
                                    ThingVideoFrameInfo videoFrameInfo, Object device) {
        // Frames without info are ignored, and the buffers are never read; postInvalidate asks for
        // a redraw from whichever thread the frame arrives on.
        if (videoFrameInfo != null) {
            frameWidth = videoFrameInfo.getWidth();
            frameHeight = videoFrameInfo.getHeight();
            postInvalidate();
        }
    }

    @Override
    public void receivePCMData(int sessionStatus, ByteBuffer pcm, ThingAudioFrameInfo audioFrameInfo, Object device) {
    }
}
