package com.calverex.reactnativesweeper.view.lasermap.callback;

import android.graphics.Matrix;
import android.graphics.PointF;

/** Told when the laser map moves (its current and initial transforms) or its origin changes. */
public interface LaserMapStateListener {
    void onMatrixChanged(Matrix currentMatrix, Matrix initMatrix);

    void onOriginPointChanged(PointF originPoint);
}
