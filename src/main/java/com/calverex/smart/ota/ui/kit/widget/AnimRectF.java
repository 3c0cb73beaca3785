package com.calverex.smart.ota.ui.kit.widget;

import android.graphics.RectF;

/**
 * The highlight that sweeps over the upgrade progress bar: an animator moves its right edge (its
 * "location") from the bar's start to the progress made.
 */
public class AnimRectF extends RectF {

    public AnimRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public void setLocation(float location) {
        right = location;
    }
}
