package com.calverex.smart.video.weiget.draweeview;

/**
 * How far a zoomable picture may be zoomed in.
 */
public interface ZoomableController {
    float getMaxScaleFactor();

    void setMaxScaleFactor(float maxScaleFactor);
}
