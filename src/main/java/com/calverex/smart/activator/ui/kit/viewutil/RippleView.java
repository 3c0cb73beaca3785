/*
 * Shows concentric gradient circles that grow and fade one after another as a repeating ripple. On
 * the first start, initAnimation adds rippleAmount circle views to this layout and gives each
 * scale and alpha animators, staggered by rippleDurationTime / rippleAmount. All of them are
 * played together in the one AnimatorSet built in init. The circles share the outer paint, whose
 * color comes from the theme, and the animationRunning flag keeps start and stop from acting
 * twice. A registered AnimationListener hears the set's start and end.
 */
package com.calverex.smart.activator.ui.kit.viewutil;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;

public class RippleView extends RelativeLayout {
    private int rippleColor;
    private float rippleStrokeWidth;
    private float rippleRadius;
    private AnimatorSet animatorSet;
    private boolean animationRunning = false;
    private ArrayList<RipplView> rippleViewList = new ArrayList<>();
    private com.calverex.smart.activator.ui.kit.viewutil.RippleView.AnimationListener mAnimationProgressListener;
    /**
     * Defaults: 4500 ms per grow-and-fade cycle and five circles; rippleDelay is derived from
     * these in initAnimation.
     */
    private int rippleDelay, rippleDurationTime = 4500, rippleAmount = 5;
    private Paint paint;
    /**
     * -1 equals ValueAnimator.INFINITE, so every child animator repeats until the set is ended.
     */
    private int mRepeatCount;

    public RippleView(Context context) {
        super(context);
        this.rippleColor = Color.WHITE;
        this.rippleStrokeWidth = 6.0f;
        this.rippleRadius = 100.0f;
        mRepeatCount = -1;
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rippleColor = Color.WHITE;
        this.rippleStrokeWidth = 6.0f;
        this.rippleRadius = 100.0f;
        mRepeatCount = -1;
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.rippleColor = Color.WHITE;
        this.rippleStrokeWidth = 6.0f;
        this.rippleRadius = 100.0f;
        mRepeatCount = -1;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // When the theme's B6 color counts as dark, the circles use the parsed color instead of
        // plain white.
        if (ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6())) {
            rippleColor = Color.parseColor("#19FFFFFF");
        } else {
            rippleColor = Color.WHITE;
        }
        paint.setColor(rippleColor);
        animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child animator, so each circle's cycle lasts
        // 4500 ms whatever its start delay.
        animatorSet.setDuration(rippleDurationTime);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Because the children repeat without limit, the end callback follows an explicit end of
        // the set, as in stopRippleAnimation, rather than a natural finish.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != mAnimationProgressListener) {
                    mAnimationProgressListener.startAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != mAnimationProgressListener) {
                    mAnimationProgressListener.endAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    private void initAnimation(int[] colors) {
        // The ripples are built once; a later start reuses them, so none pile up.
        if (!rippleViewList.isEmpty()) return;
        // Stagger example: 4500 / 5 = 900 ms, so the circles start at 0, 900, 1800, 2700 and 3600
        // ms; rippleAmount must be positive for this division.
        rippleDelay = rippleDurationTime / rippleAmount;
        // init RipplView
        LayoutParams rippleParams = new LayoutParams((int) ((this.rippleRadius + this.rippleStrokeWidth) * 2), (int) ((this.rippleRadius + this.rippleStrokeWidth) * 2));
        rippleParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        rippleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 170 dp margin goes through dp2px, e.g. 340 px at density 2.
        rippleParams.bottomMargin = dp2px(this, 170);
        ArrayList<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < rippleAmount; i++) {
            RipplView rippleView = new RipplView(getContext(), colors);
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);
            // Scale runs from 1 to 12, so a 212 px circle grows to 2544 px across while alpha
            // falls to 0; RESTART snaps it back to small and opaque for the next cycle.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, 12.0f);
            scaleXAnimator.setRepeatCount(mRepeatCount);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(rippleDelay * i);
            animatorList.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, 12.0f);
            scaleYAnimator.setRepeatCount(mRepeatCount);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(rippleDelay * i);
            animatorList.add(scaleYAnimator);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(mRepeatCount);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(rippleDelay * i);
            animatorList.add(alphaAnimator);
        }
        // playTogether starts every animator with the set; only each animator's start delay
        // staggers the circles.
        animatorSet.playTogether(animatorList);
    }

    public void startRippleAnimation() {
        // Null colors make each circle fall back to the default gradient in RipplView.onDraw.
        int[] colors = null;
        initAnimation(colors);
        start();
    }

    private void start() {
        // The running flag stops a second start from restarting the set, and with no circles there
        // is nothing to animate.
        if (!isRippleAnimationRunning()) {
            if (rippleViewList == null || rippleViewList.isEmpty()) return;

            for (RipplView rippleView : rippleViewList) {
                // Circles are created INVISIBLE, so they appear only once the animation starts.
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    /**
     * rippleCount replaces rippleAmount and therefore the stagger delay. rippleRadius is in
     * pixels. Colors, radius and count take effect on the first start only.
     */
    public void startRippleAnimation(int[] colors, int rippleRadius, int rippleCount) {
        rippleAmount = rippleCount;
        this.rippleRadius = rippleRadius;
        initAnimation(colors);
        start();
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            animatorSet.end();
            // Clearing the flag lets a later start run the same set and circles again.
            animationRunning = false;
        }
    }

    public void releaseAnimation() {
        // Only the reference to the set is dropped; the child circles and the running flag stay as
        // they are.
        if (animatorSet != null) {
            animatorSet = null;
        }
    }

    private boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    /**
     * A non-static inner view that draws with the outer class's shared paint and sets that paint's
     * shader on every draw, so the gradient matches this circle's current size.
     */
    private class RipplView extends View {
        private int[] mColors;

        RipplView(Context context) {
            super(context);
            this.setVisibility(INVISIBLE);
        }


        RipplView(Context context, int[] colors) {
            this(context);
            mColors = colors;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is half the smaller side, e.g. 106 for a 212 x 212 view; before layout
            // the size is zero and nothing is drawn.
            int radius = Math.min(this.getWidth(), this.getHeight());
            Shader shader1;
            radius /= 2;
            if (radius <= 0) return;

            // The default gradient runs from fully transparent at the centre to opaque white at
            // the edge.
            int[] colors = {Color.argb(0, 252, 252, 253), Color.argb(0xff, 0xff, 0xff, 0xff)};
            if (null != mColors && 0 != mColors.length) {
                colors = mColors;
            }
            // With null positions the colors are spread evenly from centre to radius, and CLAMP
            // keeps the edge color beyond it.
            shader1 = new RadialGradient(radius, radius, radius, colors, null, Shader.TileMode.CLAMP);
            paint.setShader(shader1);
            Paint paint1 = new Paint();
            paint1.setColor(rippleColor);
            // A 2 px dot in rippleColor is drawn first and the gradient circle over it; with the
            // default gradient the transparent centre lets the dot show.
            canvas.drawCircle(radius, radius, 2, paint1);
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    public interface AnimationListener {
        void startAnimation();

        void endAnimation();
    }

    public void setAnimationProgressListener(com.calverex.smart.activator.ui.kit.viewutil.RippleView.AnimationListener mAnimationProgressListener) {
        this.mAnimationProgressListener = mAnimationProgressListener;
    }

    private int dp2px(RippleView relativeLayout, float dpValue) {
        float scale = relativeLayout.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 170 dp at density 2.75 gives 467.5 + 0.5, cast to 468.
        return (int) (dpValue * scale + 0.5f);
    }

}
