/*
 * Turns raw rotation angles from OrientationEventListener into portrait or landscape and reports
 * only changes. An angle within ACCURACY degrees of 0, 180 or 360 counts as portrait, and one
 * within ACCURACY of 90 or 270 counts as landscape. Anything else is ignored, so the last reported
 * value stays.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Orientation
 */
public class OrientationListener extends OrientationEventListener {

    public interface OnChangedListener {
        void onChanged(int orientation);
    }

    public static final int ORIENTATION_UN_KNOW = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ACCURACY = 5;

    private final OnChangedListener onOrientationListener;
    private int mOrientation = ORIENTATION_UN_KNOW;

    public OrientationListener(Context context, OnChangedListener onOrientationListener) {
        super(context);
        this.onOrientationListener = onOrientationListener;
    }

    @Override
    public void onOrientationChanged(int orientation) {

        int orientationRet = ORIENTATION_UN_KNOW;

        // With ACCURACY 5, the angles 3 and 178 give portrait and 93 gives landscape. Angles such
        // as 45 or -1 match nothing and stay unknown.
        if ((orientation >= 0 && orientation < ACCURACY) || (orientation > 360 - ACCURACY && orientation <= 360) ||
                (orientation > 180 - ACCURACY && orientation < 180 + ACCURACY)) {
            orientationRet = ORIENTATION_PORTRAIT;
        } else if ((orientation > 270 - ACCURACY && orientation < 270 + ACCURACY) ||
                (orientation > 90 - ACCURACY && orientation < 90 + ACCURACY)) {
            orientationRet = ORIENTATION_LANDSCAPE;
        }

        // An unknown result never fires. A landscape reading after a previous landscape is
        // dropped, so the listener sees each switch once.
        if ((orientationRet != ORIENTATION_UN_KNOW) && (orientationRet != mOrientation)) {
            mOrientation = orientationRet;
            if (onOrientationListener != null) {
                onOrientationListener.onChanged(mOrientation);
            }
        }
    }
}
