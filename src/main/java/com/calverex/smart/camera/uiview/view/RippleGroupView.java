package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Shown over the live panel while the user talks to the camera: the talk indicator while the
 * talk button is held, and rings that spread out while the talk is on.
 */
public class RippleGroupView extends FrameLayout {
    private static final long WAVE_MILLIS = 1500;
    private final View monidicator;
    private final View[] waves;

    public RippleGroupView(Context context) {
        this(context, null);
    }

    public RippleGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ripple_group_view, this, true);
        monidicator = findViewById(R.id.monidicator);
        waves = new View[]{findViewById(R.id.wave1), findViewById(R.id.wave2), findViewById(R.id.wave3)};
    }

    /** The ripple of a tile in a grid of size tiles: the busier the grid, the smaller it is drawn. */
    public void setSize(int size) {
        float scale = size > 1 ? (float) (1 / Math.sqrt(size)) : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void showMonidicator() {
        setVisibility(View.VISIBLE);
        monidicator.setVisibility(View.VISIBLE);
        monidicator.invalidate();
    }

    public void dismissMonidicator() {
        monidicator.setVisibility(View.GONE);
    }

    /** Each ring grows and fades, one after the other, until clearWaveAnimation. */
    public void showWaveAnimation() {
        for (int i = 0; i < waves.length; i++) {
            AnimationSet set = new AnimationSet(true);
            ScaleAnimation scale = new ScaleAnimation(1f, 2f, 1f, 2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setRepeatCount(Animation.INFINITE);
            AlphaAnimation alpha = new AlphaAnimation(0.8f, 0f);
            alpha.setRepeatCount(Animation.INFINITE);
            set.addAnimation(scale);
            set.addAnimation(alpha);
            set.setDuration(WAVE_MILLIS);
            set.setStartOffset(i * WAVE_MILLIS / waves.length);
            waves[i].setVisibility(View.VISIBLE);
            waves[i].startAnimation(set);
        }
    }

    public void clearWaveAnimation() {
        for (View wave : waves) {
            wave.clearAnimation();
            wave.setVisibility(View.INVISIBLE);
        }
    }
}
