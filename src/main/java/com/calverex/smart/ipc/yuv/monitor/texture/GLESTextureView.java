package com.calverex.smart.ipc.yuv.monitor.texture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface a camera's decoded frames are drawn on. Each drawn frame is told to the render
 * listener; between onPause and onResume nothing is drawn.
 */
public class GLESTextureView extends TextureView {
    private OnRenderListener mOnRenderListener;
    private boolean isPaused = true;

    public GLESTextureView(Context context) {
        super(context);
    }

    public GLESTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRenderListener(OnRenderListener listener) {
        mOnRenderListener = listener;
    }

    public void onResume() {
        isPaused = false;
    }

    public void onPause() {
        isPaused = true;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /** A frame was drawn. */
    protected void onFrameRendered() {
        OnRenderListener listener = mOnRenderListener;
        if (!isPaused && listener != null) {
            listener.onFrame();
        }
    }

    public interface OnRenderListener {
        void onFrame();
    }
}
