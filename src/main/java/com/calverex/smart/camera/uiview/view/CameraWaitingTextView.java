/*
 * Appends 0 to 3 dots to a base text, cycling one step every 500 ms while attached to a window.
 * Only one tick is ever queued, because each (re)start removes the pending one first. Changing the
 * text while detached only sets the text, and the cycle starts in onAttachedToWindow.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A waiting text ("Connecting", "Waiting for answer") followed by dots that count up from none to
 * three while the view is shown.
 */
public class CameraWaitingTextView extends AppCompatTextView {
    private static final long DOT_INTERVAL = 500;
    private String waitingTxt = "";
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With "Connecting", the text goes "Connecting.", "Connecting..", "Connecting...",
            // then back to plain "Connecting".
            dots = (dots + 1) % 4;
            showText();
            postDelayed(this, DOT_INTERVAL);
        }
    };

    public CameraWaitingTextView(Context context) {
        super(context);
    }

    public CameraWaitingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraWaitingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWaitingTxt(int resId) {
        setWaitingTxt(getContext().getString(resId));
    }

    public void setWaitingTxt(String txt) {
        // A null text is treated as empty, so only dots are shown.
        waitingTxt = txt == null ? "" : txt;
        dots = 0;
        showText();
        // The pending tick is removed before posting again, so a quick string of text changes does
        // not leave several ticks queued that would speed up the dots.
        removeCallbacks(tick);
        if (isAttachedToWindow()) {
            postDelayed(tick, DOT_INTERVAL);
        }
    }

    private void showText() {
        StringBuilder sb = new StringBuilder(waitingTxt);
        for (int i = 0; i < dots; i++) {
            sb.append('.');
        }
        setText(sb.toString());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(tick);
        postDelayed(tick, DOT_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the super call so no tick is left queued after the view leaves the
        // window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
