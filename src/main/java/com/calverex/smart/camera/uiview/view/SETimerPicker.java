package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The camera pages' start/end time picker: ui's {@link com.calverex.smart.uispecs.component.timepicker.SETimerPicker}
 * under the name the camera layouts use.
 */
public class SETimerPicker extends com.calverex.smart.uispecs.component.timepicker.SETimerPicker {

    public SETimerPicker(Context context) {
        super(context);
    }

    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
