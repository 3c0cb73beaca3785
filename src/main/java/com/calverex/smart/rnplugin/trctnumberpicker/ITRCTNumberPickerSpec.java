package com.calverex.smart.rnplugin.trctnumberpicker;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTNumberPicker (the React Native spec it implements). */
public interface ITRCTNumberPickerSpec<T extends View> {
    void setValues(T view, ReadableMap values);
    void onChange(View view, WritableMap param);
}
