/*
 * Declares the point map view manager's JS props, each a setter that receives the target view and
 * one value. Sizes and scales come as floats, colours and icons as strings, and grouped options
 * (scale, current position, pile position) as ReadableMap.
 */
package com.calverex.smart.rnplugin.trctpointmap;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import android.view.View;

/** The JS-facing methods of the view manager TRCTPointMap (the React Native spec it implements). */
public interface ITRCTPointMapSpec<T extends View> {
    void setWidth(T view, float width);
    void setHeight(T view, float height);
    void setRadius(T view, float radius);
    void setSpace(T view, float space);
    void setMaxZoomScale(T view, float maxZoomScale);
    void setClearData(T view, boolean clearData);
    void setPointType(T view, String pointType);
    void setScale(T view, ReadableMap options);
    /**
     * The points come as a JS array (ReadableArray), the only array prop here.
     */
    void setData(T view, ReadableArray data);
    void setCurrentPos(T view, ReadableMap options);
    void setMarkerIcon(T view, String markerIcon);
    void setPilePosition(T view, ReadableMap options);
    void setPileIcon(T view, String pileIcon);
    void setBarrierColor(T view, String barrierColor);
    void setStrokeWidth(T view, float strokeWidth);
    void setStrokeColor(T view, String strokeColor);
    void setLimitPointNum(T view, int limitPointNum);
    void setPointColor(T view, String pointColor);
    void setIsExit(T view, boolean isExit);
}
