/*
 * Starts a page, with or without a result request, optionally finishes the current one, then
 * applies the enter transition for the animation type; back finishes a page and applies the
 * matching exit transition. The two tables mirror each other: type 1 enters from the right and
 * exits to the right, type 2 does the reverse, and type 3 slides up on enter and down on exit. Any
 * other value, including 0, plays no animation.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.base.R;

/**
 * Starts and closes pages with the app's transitions. Animation types: 0 none, 1 in from the
 * right (back out to the right), 2 in from the left, 3 up from the bottom (back down), 4 fade.
 */
public class BaseActivityUtils {
    public static final int ANIMATE_NONE = 0;
    public static final int ANIMATE_SLIDE_RIGHT = 1;
    public static final int ANIMATE_SLIDE_LEFT = 2;
    public static final int ANIMATE_SLIDE_BOTTOM = 3;
    public static final int ANIMATE_FADE = 4;

    public static void startActivity(Activity activity, Intent intent, int animateType, boolean finish) {
        // A null page or intent does nothing, with no error.
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
        // overridePendingTransition applies to the start or finish just made, so it must come
        // after both.
        overrideEnter(activity, animateType);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animateType,
                                              boolean finish) {
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        if (finish) {
            activity.finish();
        }
        overrideEnter(activity, animateType);
    }

    /** Closes the page with the slide-right transition. */
    public static void back(Activity activity) {
        // Slide-right exit: the page beneath comes in from the left while this one leaves to the
        // right.
        back(activity, ANIMATE_SLIDE_RIGHT);
    }

    public static void back(Activity activity, int animateType) {
        if (activity == null) {
            return;
        }
        activity.finish();
        overridePendingTransition(activity, animateType);
    }

    /** The transition of a page that is closing (or has just closed itself). */
    public static void overridePendingTransition(Activity activity, int animateType) {
        switch (animateType) {
            case ANIMATE_SLIDE_RIGHT:
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case ANIMATE_SLIDE_LEFT:
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case ANIMATE_SLIDE_BOTTOM:
                // Enter animation 0 leaves the page beneath still while this one slides down.
                activity.overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
            case ANIMATE_FADE:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                activity.overridePendingTransition(0, 0);
                break;
        }
    }

    private static void overrideEnter(Activity activity, int animateType) {
        switch (animateType) {
            case ANIMATE_SLIDE_RIGHT:
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case ANIMATE_SLIDE_LEFT:
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case ANIMATE_SLIDE_BOTTOM:
                // Exit animation 0 keeps the current page still while the new one slides up over
                // it.
                activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
                break;
            case ANIMATE_FADE:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                // Unknown types fall here too and start with no animation.
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
