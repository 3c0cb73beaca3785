package com.calverex.smart.video.weiget.draweeview;

/**
 * The zoom limits of a picture: twice its size unless set otherwise.
 */
public class AnimatedZoomableControllerSupport implements ZoomableController {
    private float mMaxScaleFactor = 2f;

    public static AnimatedZoomableControllerSupport newInstance() {
        return new AnimatedZoomableControllerSupport();
    }

    @Override
    public float getMaxScaleFactor() {
        return mMaxScaleFactor;
    }

    @Override
    public void setMaxScaleFactor(float maxScaleFactor) {
        mMaxScaleFactor = maxScaleFactor;
    }
}
