package com.calverex.reactnativesweeper.view.sweepercommon.map;

import android.graphics.Matrix;

/** The split view as its model sees it. */
public interface IMapSplitView {
    Matrix getMapMatrix();

    void refresh();

    void updateLocation(float lineStartX, float lineStartY, float lineEndX, float lineEndY);
}
