/*
 * Names the props and events of a laser map view. Each setter gets the view and one prop value
 * from JS, and each on-method gets a view and the map of an event. The setters use the view type
 * T, while the on-methods take a plain View.
 */
package com.calverex.smart.rnplugin.trctlasermap;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTLaserMap (the React Native spec it implements). */
public interface ITRCTLaserMapSpec<T extends View> {
    /**
     * Sizes, widths and scales arrive as floats; colours and icons arrive as strings.
     */
    void setWidth(T view, float width);
    void setHeight(T view, float height);
    void setMaxZoomScale(T view, float zoomScale);
    /**
     * Map data and several options arrive as maps, while path data comes as a string.
     */
    void setMapData(T view, ReadableMap data);
    void setFactorInfo(T view, ReadableMap info);
    void setPathWidth(T view, float pathWidth);
    void setPathColor(T view, String color);
    void setPathData(T view, final String data);
    void setPlanPathWidth(T view, float w);
    void setPlanPathColor(T view, String color);
    void setPlanPathData(T view, final String data);
    void setCurrentPos(T view, final ReadableMap pos);
    void setMarkerIcon(T view, String uri);
    void setPilePosition(T view, final ReadableMap options);
    void setPileIcon(T view, String uri);
    void setEdit(T view, boolean edit);
    void setAppointIcon(T view, String uri);
    void setSweepRegionColor(T view, String color);
    void setVirtualAreaColor(T view, String color);
    void setVirtualWallColor(T view, String color);
    /**
     * Appoint, sweep region, virtual area and virtual wall data share this array form, and each is
     * paired with its own icon or colour setter above.
     */
    void setAppointData(T view, final ReadableArray readableArray);
    void setSweepRegionData(T view, final ReadableArray readableArray);
    void setVirtualAreaData(T view, final ReadableArray readableArray);
    void setVirtualWallData(T view, final ReadableArray readableArray);
    void setMinAreaWidth(T view, float minAreaWidth);
    void setIsRotate(T view, boolean isRotate);
    void setScale(T view, final ReadableMap options);
    void setHasTypeMap(T view, boolean hasTypeMap);
    /**
     * Area info is the one list passed as JSON text rather than as an array.
     */
    void setAreaInfoList(T view, String areaJson);
    void setSplitColor(T view, String color);
    /**
     * The event methods carry their payload as a WritableMap built on the native side for JS.
     */
    void onLaserMapPoints(View view, WritableMap param);
    void onRemovePolygonSelectedPoint(View view, WritableMap param);
    void onNotPolygon(View view, WritableMap param);
    void onMapId(View view, WritableMap param);
    void onLongPressInAreaView(View view, WritableMap param);
    void onClickSplitArea(View view, WritableMap param);
    void onClickRoom(View view, WritableMap param);
}
