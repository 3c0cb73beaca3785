package com.calverex.smart.ipc.messagecenter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** The MJPEG message page's big picture: the frame of the clip that is shown now. */
public class CameraCarouselView extends SimpleDraweeView {

    public CameraCarouselView(Context context) {
        super(context);
    }

    public CameraCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
