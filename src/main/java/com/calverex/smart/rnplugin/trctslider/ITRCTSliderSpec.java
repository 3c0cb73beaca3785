package com.calverex.smart.rnplugin.trctslider;

import android.view.View;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTSlider (the React Native spec it implements). */
public interface ITRCTSliderSpec<T extends View> {
    void setProgress(T view, int progress);
    void setEnabled(T view, boolean enabled);
    void setValue(T view, double value);
    void setMinimumValue(T view, double minimumValue);
    void setMaximumValue(T view, double maximumValue);
    void setStep(T view, double step);
    void onChange(View view, WritableMap param);
    void onSlidingComplete(View view, WritableMap param);
}
