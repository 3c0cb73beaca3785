/*
 * Lists the props of a React Native vision map view; each setter receives the view instance and
 * one prop value. Sizes and widths arrive as floats, colours as Strings and icons as uri Strings.
 * Positions and scale options arrive as ReadableMaps, and point or region sets as ReadableArrays.
 */
package com.calverex.smart.rnplugin.trctvisionmap;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import android.view.View;

/** The JS-facing methods of the view manager TRCTVisionMap (the React Native spec it implements). */
public interface ITRCTVisionMapSpec<T extends View> {
    void setWidth(T view, float width);
    void setHeight(T view, float height);
    void setRadius(T view, float radius);
    void setMaxZoomScale(T view, float maxZoomScale);
    /**
     * Scale and position options come as maps, so their keys are read by the implementation rather
     * than fixed by this signature.
     */
    void setScale(T view, ReadableMap options);
    void setLocalData(T view, ReadableArray localData);
    void setHistoryData(T view, ReadableArray data);
    void setGlobalData(T view, ReadableArray data);
    void setPathData(T view, ReadableArray data);
    void setHistoryWidth(T view, float width);
    void setGlobalWidth(T view, float globalWidth);
    void setPathWidth(T view, float width);
    void setCurrentPos(T view, ReadableMap currentPos);
    /**
     * Each marker kind has its own icon prop (marker, initial, pile and appoint), and each is
     * given as a uri String.
     */
    void setMarkerIcon(T view, String uri);
    void setInitialPos(T view, ReadableMap options);
    void setInitialIcon(T view, String uri);
    void setPilePosition(T view, ReadableMap options);
    void setPileIcon(T view, String uri);
    void setEdit(T view, boolean edit);
    void setAppointIcon(T view, String uri);
    /**
     * Colours are plain Strings, so parsing them and handling an invalid value are left to the
     * implementation.
     */
    void setSweepRegionColor(T view, String color);
    void setVirtualAreaColor(T view, String color);
    void setVirtualWallColor(T view, String color);
    /**
     * Each of these four setters takes a ReadableArray for one layer. The sweep region, virtual
     * area and virtual wall layers have matching colour props above, while appoint data has an
     * icon prop instead.
     */
    void setAppointData(T view, ReadableArray readableArray);
    void setSweepRegionData(T view, ReadableArray readableArray);
    void setVirtualAreaData(T view, ReadableArray readableArray);
    void setVirtualWallData(T view, ReadableArray readableArray);
}
