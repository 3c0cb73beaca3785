// Stand-in for the camera SDK's video view: the GL surface the native player renders a camera's
// stream into. No frames are decoded here, so its render surface is a plain dark view; what the
// view does besides (render surface handed to the callback, taps, pinch and button zoom within
// the maximum, rotation, swipe directions for PTZ) works on that surface.
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;

public class ThingCameraView extends FrameLayout {
    private AbsVideoViewCallback callback;
    private OnRenderZoomListener zoomListener;
    private OnRenderDirectionCallback directionCallback;
    private View render;
    private float scale = 1f;
    private float maxScale = 4f;
    private boolean doubleClickEnable = true;
    private boolean paused;
    private float downX;
    private float downY;
    private boolean moved;
    private int eapilTemple;
    private int eapilMode;
    private int eapilRenderType;
    private boolean autoRotation;

    public ThingCameraView(Context context) {
        this(context, null);
    }

    public ThingCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    /** Makes the render surface for the SDK provider's player and hands it to the callback. */
    public void createVideoView(int sdkProvider) {
        makeRender();
    }

    public void createVideoView(String devId) {
        makeRender();
    }

    private void makeRender() {
        if (render == null) {
            render = new RenderSurface(getContext());
            render.setBackgroundColor(Color.rgb(24, 24, 24));
            addView(render, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (callback != null) {
            callback.onCreated(render);
        }
    }

    /** The render surface made by createVideoView (null before). */
    public Object createdView() {
        return render;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        this.zoomListener = listener;
    }

    public void supportRenderDirection(OnRenderDirectionCallback callback) {
        this.directionCallback = callback;
    }

    public void setMaxScaleFactor(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
        if (scale > this.maxScale) {
            setExactScaleFactor(this.maxScale);
        }
    }

    /** Shows the picture at this scale (1 to the maximum); the zoom listener is told. */
    public void setExactScaleFactor(float factor) {
        scale = Math.max(1f, Math.min(maxScale, factor));
        if (render != null) {
            render.setScaleX(scale);
            render.setScaleY(scale);
        }
        if (zoomListener != null) {
            zoomListener.onZoomFree(scale > 1f ? 1f : 0f, scale);
        }
    }

    public float getScaleFactor() {
        return scale;
    }

    public void setMonitorScaleMultiple(float multiple) {
        setExactScaleFactor(multiple);
    }

    public void setRotateAngle(float angle) {
        if (render != null) {
            render.setRotation(angle);
        }
    }

    /** The panoramic (fisheye) lens projection of a device: its template, view mode and render type, kept for the player. */
    public void setEapilViewTemple(String devId, int temple) {
        this.eapilTemple = temple;
    }

    public void setEapilViewMode(int mode) {
        this.eapilMode = mode;
    }

    public void setEapilRenderType(int type) {
        this.eapilRenderType = type;
    }

    /** Whether the picture follows the phone's rotation. */
    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    public void setCameraViewDoubleClickEnable(boolean enable) {
        this.doubleClickEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!moved && Math.max(Math.abs(dx), Math.abs(dy)) > slop) {
                    moved = true;
                    if (directionCallback != null && ptzControllable) {
                        if (Math.abs(dx) > Math.abs(dy)) {
                            if (dx > 0) directionCallback.onRight(); else directionCallback.onLeft();
                        } else {
                            if (dy > 0) directionCallback.onDown(); else directionCallback.onUp();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    if (directionCallback != null) {
                        directionCallback.onCancel();
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (moved && directionCallback != null) {
                    directionCallback.onCancel();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callback != null) {
            callback.videoViewClick();
        }
        return true;
    }

    // What a React Native panel sets on the view: its scale mode, the PTZ rocker and which of its
    // directions (left, right, up, down) it offers, tracking, zooming, swiping for PTZ, the cover.
    private int monitorScaleMode;
    private boolean rockerEnabled;
    private boolean rockerArrowIndicatorVisible;
    private final boolean[] rockerDirections = {true, true, true, true};
    private boolean trackingStatus;
    private boolean scalable = true;
    private boolean ptzControllable = true;
    private boolean ptzSupported;
    private String coverImageUrl;
    private String coverImageKey;
    private boolean coverShown;

    public void setMonitorScaleMode(int scaleMode) {
        this.monitorScaleMode = scaleMode;
    }

    public void setRockerEnabled(boolean enabled) {
        this.rockerEnabled = enabled;
    }

    public void setRockerArrowIndicatorVisibility(boolean visible) {
        this.rockerArrowIndicatorVisible = visible;
    }

    public void setAvailableRockerDirection(boolean left, boolean right, boolean up, boolean down) {
        rockerDirections[0] = left;
        rockerDirections[1] = right;
        rockerDirections[2] = up;
        rockerDirections[3] = down;
    }

    public void setTrackingStatus(boolean trackingStatus) {
        this.trackingStatus = trackingStatus;
    }

    /** Whether pinching zooms the picture; when off the picture goes back to its own size. */
    public void setScalable(boolean scalable) {
        this.scalable = scalable;
        if (!scalable) {
            setExactScaleFactor(1f);
        }
    }

    /** Whether a swipe on the picture turns the camera (the direction callback is told). */
    public void setPTZControllable(boolean controllable) {
        this.ptzControllable = controllable;
    }

    /** The camera turns (it has the PTZ dp): the view takes swipes as directions. */
    public void supportPTZ() {
        this.ptzSupported = true;
    }

    /** The picture shown before the stream starts (its address and its decryption key). */
    public void setCoverImage(String url, String key) {
        this.coverImageUrl = url;
        this.coverImageKey = key;
    }

    public void isShowCover(boolean show) {
        this.coverShown = show;
    }

    /**
     * The render surface: the players hand their frames to it as the app's frame listener; none are
     * decoded here, so it stays dark.
     */
    static class RenderSurface extends View implements com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener {
        RenderSurface(Context context) {
            super(context);
        }

        @Override
        public void onSessionStatusChanged(Object device, int sessionId, int sessionStatus) {
        }

        @Override
        public void receiveFrameYUVData(int sessionStatus, java.nio.ByteBuffer yb, java.nio.ByteBuffer ub, java.nio.ByteBuffer vb,
                                        com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo videoFrameInfo, Object device) {
        }

        @Override
        public void receivePCMData(int sessionStatus, java.nio.ByteBuffer pcm,
                                   com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo audioFrameInfo, Object device) {
        }
    }
}
