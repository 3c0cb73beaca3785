/*
 * Touch drives three states. A down press on the thumb starts a drag. Moves shift the thumb and
 * fade the tip text. Letting go at the far end sets unlocked and calls the listener. While
 * unlocked, onTouchEvent returns false for every event, so reset must be called before the view
 * can unlock again.
 */
package com.calverex.smart.camera.uiview.slideunlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.camera.ui.databinding.SuvViewSlideUnlockBinding;

/**
 * A slide-to-unlock track (layout suv_view_slide_unlock): the thumb follows the finger along the
 * track; let go at the end and the listener is told (once, until reset), anywhere else and the thumb
 * goes back to the start.
 */
public class SlideUnlockView extends FrameLayout {

    public interface OnSwipeUnlockListener {
        void onSwipeUnlock();
    }

    private final SuvViewSlideUnlockBinding binding;
    private OnSwipeUnlockListener listener;
    private float downX;
    private boolean dragging;
    /**
     * Set by a completed swipe and cleared only by reset.
     */
    private boolean unlocked;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = SuvViewSlideUnlockBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setOnSwipeUnlockListener(OnSwipeUnlockListener listener) {
        this.listener = listener;
    }

    /** The thumb back at the start, ready to unlock again. */
    public void reset() {
        dragging = false;
        unlocked = false;
        binding.clThumb.setTranslationX(0);
        binding.tvTip.setAlpha(1f);
    }

    private float maxX() {
        // The furthest the thumb can travel. A 300 px track with a 60 px thumb gives 240, and a
        // thumb wider than the track gives 0.
        return Math.max(0, getWidth() - binding.clThumb.getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing the down event here means no later events of that gesture reach this view.
        if (unlocked || !isEnabled()) {
            return false;
        }
        float x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Only a press left of the thumb's current right edge starts a drag; a press
                // further right is not taken.
                dragging = downX <= binding.clThumb.getRight() + binding.clThumb.getTranslationX();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The offset is finger travel since the down press, clamped to the range 0 to
                    // maxX.
                    x = Math.min(maxX(), Math.max(0, event.getX() - downX));
                    binding.clThumb.setTranslationX(x);
                    // The tip fades as the thumb advances: 120 px of 240 gives an alpha of 0.5.
                    // The zero check avoids dividing by zero when the thumb fills the track.
                    binding.tvTip.setAlpha(maxX() == 0 ? 0 : 1 - x / maxX());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always snaps the thumb back, even at the end; only a finger lifted with
                // the thumb at maxX unlocks.
                if (dragging && event.getAction() == MotionEvent.ACTION_UP && binding.clThumb.getTranslationX() >= maxX()) {
                    unlocked = true;
                    if (listener != null) {
                        listener.onSwipeUnlock();
                    }
                } else {
                    binding.clThumb.setTranslationX(0);
                    binding.tvTip.setAlpha(1f);
                }
                dragging = false;
                // The up or cancel is taken even when no drag was running.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
