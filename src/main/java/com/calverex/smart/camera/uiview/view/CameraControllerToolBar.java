package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The bar of controls under a panel's video (the door bell panel's binding looks it up).
 */
public class CameraControllerToolBar extends RelativeLayout {
    public CameraControllerToolBar(Context context) {
        super(context);
    }

    public CameraControllerToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
