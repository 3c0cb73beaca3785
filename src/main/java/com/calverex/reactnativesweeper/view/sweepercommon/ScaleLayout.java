package com.calverex.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's gesture layer, holding the map's layers: a pinch zooms them (between the initial scale
 * and the maximum; each layer gets the absolute scale), a drag moves them, and taps on the map are
 * told to the action listener. A touch a layer takes itself (an area being edited) is left to it.
 */
public class ScaleLayout extends FrameLayout {
    private final List<MatrixView> matrixViews = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final List<ActionListener> actionListeners = new ArrayList<>();
    private float initScale = 1f;
    private float maxScale = 4f;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ScaleLayout(Context context) {
        this(context, null);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(initScale, Math.min(scale * detector.getScaleFactor(), maxScale));
                if (target != scale) {
                    scale = target;
                    PointF center = new PointF(detector.getFocusX(), detector.getFocusY());
                    for (MatrixView view : matrixViews) {
                        view.postScale(scale, center);
                    }
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (ActionListener listener : actionListeners) {
                    listener.onSingleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = initScale;
                for (ActionListener listener : actionListeners) {
                    listener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void addMatrixView(MatrixView view) {
        if (!matrixViews.contains(view)) {
            matrixViews.add(view);
        }
    }

    /**
     * Adds a listener of the map's taps: the map view (spot cleaning, reset) and its split layer
     * (choosing rooms) both set one.
     */
    public void setActionListener(ActionListener actionListener) {
        if (!actionListeners.contains(actionListener)) {
            actionListeners.add(actionListener);
        }
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /** The scale the map starts at (and a double tap goes back to); a pinch goes no lower. */
    public void setInitScale(float initScale) {
        this.initScale = initScale;
        this.scale = initScale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // a second finger is always the map's pinch
        return event.getPointerCount() >= 2 || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    for (MatrixView view : matrixViews) {
                        view.postTranslate(dx, dy);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    public interface ActionListener {
        void onDoubleClick();

        void onSingleClick(float x, float y);
    }
}
