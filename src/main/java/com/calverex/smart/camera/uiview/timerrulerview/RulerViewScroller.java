/*
 * Turns raw touch events into horizontal scroll steps for a listener, so the ruler view only has
 * to move by the pixel amounts it is told. The owner passes every MotionEvent to onTouchEvent. A
 * move with one finger is reported straight away. A fling from the GestureDetector is played out
 * by flingStep, which re-posts itself on the main thread until the Scroller stops. The touch path
 * and the fling path share isScrollingPerformed and flinging, so onStarted fires once per gesture
 * and the finish callbacks fire once, either on finger up or when the fling ends.
 */
package com.calverex.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Turns touches on the time ruler into horizontal scroll steps: a drag scrolls by the finger's
 * move, a fling keeps scrolling and slows down. No steps while two fingers zoom
 * ({@link TimeRulerRealView#ZOOM}). When a scroll comes to rest the listener hears onJustify,
 * then onFinished; a tap without a move scrolls nothing.
 */
public class RulerViewScroller {

    public interface ScrollingListener {
        void onStarted();

        /** distance in pixels, positive when the content moves right */
        void onScroll(int distance);

        void onFinished();

        void onJustify();
    }

    private static final int SCROLLING_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private final ScrollingListener listener;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final Handler animationHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs once per main-thread message while a fling is live. Each run reports only the change in
     * x since the previous run, so the listener receives increments and never absolute positions.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currX = scroller.getCurrX();
            // The fling starts at x = 0 and lastScrollX is reset to 0 in onFling. If currX goes 0,
            // 35, 60, the listener receives 35 and then 25.
            int delta = currX - lastScrollX;
            lastScrollX = currX;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // The fling ends once it is within 1 px of its final x or the Scroller reports it
            // finished. Only then is finishScrolling called, so onJustify and onFinished come
            // after the last onScroll.
            if (Math.abs(currX - scroller.getFinalX()) < MIN_DELTA_FOR_SCROLLING || scroller.isFinished()) {
                scroller.forceFinished(true);
                finishScrolling();
            } else {
                animationHandler.post(this);
            }
        }
    };

    private int lastScrollX;
    private float lastTouchedX;
    private boolean isScrollingPerformed;
    private boolean flinging;
    /**
     * Compared against TimeRulerRealView.ZOOM; set by the owner through setmPinchedMode.
     */
    private int mPinchedMode;

    public RulerViewScroller(Context context, ScrollingListener listener) {
        this.listener = listener;
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mPinchedMode == TimeRulerRealView.ZOOM) {
                    return false;
                }
                lastScrollX = 0;
                // The bounds span just under Integer.MAX_VALUE, so the difference between them
                // still fits in an int and the fling is not clamped in practice.
                scroller.fling(0, 0, (int) velocityX, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                flinging = true;
                startScrolling();
                animationHandler.post(flingStep);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setmPinchedMode(int pinchedMode) {
        this.mPinchedMode = pinchedMode;
    }

    /**
     * Stops the Scroller and drops any queued flingStep without calling the finish callbacks.
     */
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
        animationHandler.removeCallbacks(flingStep);
        flinging = false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedX = event.getX();
                // A new touch halts a running fling so the finger takes over at once.
                forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinchedMode != TimeRulerRealView.ZOOM && event.getPointerCount() == 1) {
                    // The fraction is cut off, but lastTouchedX keeps the exact x. From 100.0 to
                    // 112.7 reports 12 and stores 112.7. A move of only 0.6 reports nothing and
                    // leaves lastTouchedX alone, so small moves add up until they reach a whole
                    // pixel.
                    int distance = (int) (event.getX() - lastTouchedX);
                    if (distance != 0) {
                        startScrolling();
                        listener.onScroll(distance);
                        lastTouchedX = event.getX();
                    }
                }
                break;
            default:
                break;
        }
        // The detector runs after the move handling. On ACTION_UP its onFling sets flinging before
        // the check below, so a fling defers finishing to flingStep instead of finishing here.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A plain drag finishes on up or cancel. A tap never set isScrollingPerformed, so it gets
        // no callbacks.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging && isScrollingPerformed) {
            finishScrolling();
        }
        return handled;
    }

    private void startScrolling() {
        // Guards onStarted so it fires once per gesture, even though every move and the fling call
        // this.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    private void finishScrolling() {
        flinging = false;
        isScrollingPerformed = false;
        listener.onJustify();
        listener.onFinished();
    }
}
