/*
 * Runs property animations on a view (a fade, a horizontal slide and a slide down by the view's
 * own height) and converts dp to pixels. The three animation methods use the view's tag to
 * remember the last state requested. A call asking for that same state again is skipped. Because
 * the three methods share the one tag slot, a view's tag must be null or a Boolean before any of
 * them is called, or the cast throws ClassCastException.
 */
package com.calverex.smart.message.weiget.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class AnimUtils {

    /**
     * View 显示隐藏动画
     */
    public static void showVisibility(final View view, final boolean visibility, boolean isAnim) {
        if (view.getTag() == null || (boolean) (view.getTag()) != visibility) {
            // The view is made visible first so a fade-in from alpha 0 can be seen. A fade-out
            // also starts from a visible view.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator mAlpha;
            if (visibility) {
                mAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
            } else {
                mAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            }
            if (isAnim) {
                mAlpha.setDuration(300);
            } else {
                // A zero duration jumps straight to the end value, but the listener below still
                // runs.
                mAlpha.setDuration(0);
            }
            mAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only a fade-out hides the view. INVISIBLE keeps its space in the layout.
                    if (!visibility) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    super.onAnimationEnd(animation);
                }
            });
            mAlpha.start();
            // The tag is stored at once rather than at the end, so repeated calls during the
            // animation are skipped.
            view.setTag(visibility);
        }
    }

    /**
     * View 水平移动动画
     */
    public static void animMove(View view, boolean visibility, float value, boolean isAnim) {
        if (view.getTag() == null || (boolean) (view.getTag()) != visibility) {
            ObjectAnimator mAlpha;
            if (visibility) {
                // value is in pixels: true slides from 0 to value, and false slides back from
                // value to 0.
                mAlpha = ObjectAnimator.ofFloat(view, "translationX", 0.0f, value);
            } else {
                mAlpha = ObjectAnimator.ofFloat(view, "translationX", value, 0.0f);
            }
            if (isAnim) {
                mAlpha.setDuration(300);
            } else {
                mAlpha.setDuration(0);
            }
            mAlpha.start();
            view.setTag(visibility);
        }
    }

    /**
     * dp转px
     *
     * @param dpVal   dp
     */
    public static int dip2px(Context context, float dpVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23.
        return (int) (dpVal * scale + 0.5f);
    }

    public static void animToBottom(View view, boolean visibility) {
        if (view.getTag() == null || (boolean) (view.getTag()) != visibility) {
            ObjectAnimator mAlpha;
            if (visibility) {
                // The height is read at call time. Before layout it is 0, and the view does not
                // move.
                mAlpha = ObjectAnimator.ofFloat(view, "translationY", 0.0f, (float) view.getHeight());
            } else {
                mAlpha = ObjectAnimator.ofFloat(view, "translationY", (float) view.getHeight(), 0.0f);
            }
            mAlpha.setDuration(300);
            mAlpha.start();
            view.setTag(visibility);
        }
    }
}
