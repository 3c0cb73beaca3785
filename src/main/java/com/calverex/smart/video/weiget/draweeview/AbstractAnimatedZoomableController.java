package com.calverex.smart.video.weiget.draweeview;

/**
 * A zoom controller with its maximum zoom (twice the picture's size unless set otherwise).
 */
public abstract class AbstractAnimatedZoomableController implements ZoomableController {
    private float mMaxScaleFactor = 2f;

    @Override
    public float getMaxScaleFactor() {
        return mMaxScaleFactor;
    }

    @Override
    public void setMaxScaleFactor(float maxScaleFactor) {
        mMaxScaleFactor = maxScaleFactor;
    }
}
