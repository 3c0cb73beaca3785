package com.calverex.reactnativesweeper.view.sweepercommon;

/** A map layer that follows the pinch and pan of its ScaleLayout. */
public interface MatrixView {
    void postTranslate(float dx, float dy);

    void postScale(float scale, android.graphics.PointF center);
}
