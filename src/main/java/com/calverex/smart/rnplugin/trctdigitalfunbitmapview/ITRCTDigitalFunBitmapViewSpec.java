package com.calverex.smart.rnplugin.trctdigitalfunbitmapview;

import com.facebook.react.bridge.ReadableArray;
import android.view.View;

/** The JS-facing methods of the view manager TRCTDigitalFunBitmapView (the React Native spec it implements). */
public interface ITRCTDigitalFunBitmapViewSpec<T extends View> {
    void setBitmapColorDataMap(T view, ReadableArray bitmapColorDataMap);
    void setElementWidth(T view, float elementWidth);
    void setElementHeight(T view, float elementHeight);
    void setElementBorderRadius(T view, float elementBorderRadius);
}
