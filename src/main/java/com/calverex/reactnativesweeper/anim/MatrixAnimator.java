/*
 * Runs a 200 ms animation from 0 to 1 and on each frame blends the nine values of two matrices
 * captured at construction. It hands the blended matrix to the listener and tells the listener
 * when the run ends.
 */
package com.calverex.reactnativesweeper.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;

/** Animates a transform from one matrix to another, value by value, telling its listener each step. */
public class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    private static final long DURATION = 200;
    private final float[] start = new float[9];
    private final float[] end = new float[9];
    private final float[] current = new float[9];
    private final Matrix result = new Matrix();
    private AnimationListener listener;

    public MatrixAnimator(Matrix startMatrix, Matrix endMatrix) {
        // The values are copied here, so later changes to the given matrices don't alter the
        // animation.
        startMatrix.getValues(start);
        endMatrix.getValues(end);
        setFloatValues(0f, 1f);
        setDuration(DURATION);
        addUpdateListener(this);
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        for (int i = 0; i < 9; i++) {
            // Each entry is blended linearly: a scale going from 1 to 2 is 1.5 at fraction 0.5.
            current[i] = start[i] + (end[i] - start[i]) * fraction;
        }
        // The same Matrix object is reused on every frame, so a listener that keeps it must copy
        // it.
        result.setValues(current);
        if (listener != null) {
            listener.onAnimationUpdate(result);
        }
    }

    public interface AnimationListener {
        void onAnimationUpdate(Matrix matrix);

        void onAnimationEnd();
    }
}
