/*
 * Shows a Fresco picture that zooms by scaling the view itself around a focus point. The scale is
 * capped at the zoomable controller's maximum. Gestures reach the tap listener through a
 * GestureDetector that setTapListener creates. While zoomed in, the view can ask its parent not to
 * take the touches, so a drag stays on the picture.
 */
package com.calverex.smart.video.weiget.draweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A picture view that zooms: taps go to the tap listener (double tap zooms in and out); while
 * zoomed the parent may still take the touches when allowed.
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    private GestureDetector mGestureDetector;
    private boolean mAllowTouchInterceptionWhileZoomed;
    /**
     * Kept so that a detector created later by setTapListener gets the same long-press setting.
     */
    private boolean mLongpressEnabled = true;
    /**
     * The scale currently applied through scaleX and scaleY; 1 means not zoomed.
     */
    private float mScale = 1f;
    private ZoomableController mZoomableController = AnimatedZoomableControllerSupport.newInstance();

    public ZoomableDraweeView(Context context) {
        super(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        mLongpressEnabled = enabled;
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(enabled);
        }
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        // Each call replaces the detector, so only the latest listener receives gestures.
        mGestureDetector = new GestureDetector(getContext(), listener);
        mGestureDetector.setIsLongpressEnabled(mLongpressEnabled);
    }

    public void setZoomableController(ZoomableController zoomableController) {
        mZoomableController = zoomableController;
    }

    public ZoomableController getZoomableController() {
        return mZoomableController;
    }

    public float getScale() {
        return mScale;
    }

    /** Zooms the picture around (focusX, focusY), a point of the view, at most to the controller's maximum. */
    public void zoomTo(float scale, float focusX, float focusY) {
        // Only the upper bound is clamped: zoomTo(3, …) with a maximum of 2 gives 2, and values
        // below 1 pass through unchanged.
        mScale = Math.min(scale, mZoomableController.getMaxScaleFactor());
        // Moving the pivot to the focus point keeps that point fixed on screen while the view
        // scales.
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops an enclosing pager from stealing drags on a zoomed picture, unless interception
        // has been allowed.
        if (mScale > 1f && !mAllowTouchInterceptionWhileZoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        // When a detector exists the event is reported as consumed, so the view keeps receiving
        // the rest of the gesture that a double tap needs.
        return super.onTouchEvent(event) || mGestureDetector != null;
    }
}
