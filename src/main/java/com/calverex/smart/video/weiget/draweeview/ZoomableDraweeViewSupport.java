/*
 * The media viewer's zoomable picture view, with the same behaviour as ZoomableDraweeView; both
 * constructors only pass their arguments through.
 */
package com.calverex.smart.video.weiget.draweeview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture view of the media viewer.
 */
public class ZoomableDraweeViewSupport extends ZoomableDraweeView {

    public ZoomableDraweeViewSupport(Context context) {
        super(context);
    }

    public ZoomableDraweeViewSupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
