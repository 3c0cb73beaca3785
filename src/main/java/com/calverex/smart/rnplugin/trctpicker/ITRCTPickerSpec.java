/*
 * Declares the picker view manager's JS props as setters that take the target view. onChange takes
 * a plain View and a WritableMap built on the native side.
 */
package com.calverex.smart.rnplugin.trctpicker;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTPicker (the React Native spec it implements). */
public interface ITRCTPickerSpec<T extends View> {
    void setItems(T view, ReadableArray items);
    void setLoop(T view, boolean loop);
    void setSelectedIndex(T view, int selectedIndex);
    void setInitSelectedIndex(T view, int initSelectedIndex);
    void setTextSize(T view, float textSize);
    /**
     * Colours arrive as ints here, not as strings as in the chart and map specs.
     */
    void setCenterTextColor(T view, int centerTextColor);
    void setOuterTextColor(T view, int outerTextColor);
    void setDividerColor(T view, int dividerColor);
    void setScaleCenter(T view, float scaleCenter);
    void onChange(View view, WritableMap param);
}
