package com.calverex.reactnativesweeper.view.laserMap;

import android.graphics.PointF;

/** Told the robot's position on screen each time the current point layer draws it. */
public interface CurrentPointListener {
    void currentPointChange(PointF pointF);
}
