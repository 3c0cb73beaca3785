package com.calverex.smart.video.weiget.draweeview;

/**
 * The zoom controller the zoomable pictures use.
 */
public class AnimatedZoomableControllerSupport extends AbstractAnimatedZoomableController {

    public static AnimatedZoomableControllerSupport newInstance() {
        return new AnimatedZoomableControllerSupport();
    }
}
