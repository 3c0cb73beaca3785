/*
 * Declares the multi-line chart view manager's JS props as setters that each receive the target
 * view of type T and one value. Numbers arrive as int or float, colours and the unit as strings,
 * and flags as booleans.
 */
package com.calverex.smart.rnplugin.trctmultilinechartview;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import android.view.View;

/** The JS-facing methods of the view manager TRCTMultiLineChartView (the React Native spec it implements). */
public interface ITRCTMultiLineChartViewSpec<T extends View> {
    void setIndex(T view, int index);
    void setIsShowGrid(T view, boolean isShowGrid);
    void setGridColor(T view, String gridColor);
    void setAxisLineColor(T view, String axisLineColor);
    void setYAxisTitleArray(T view, ReadableArray yAxisTitleArray);
    void setYTextColor(T view, String yTextColor);
    void setYTextFontSize(T view, float yTextFontSize);
    void setXAxisPerWidth(T view, float xAxisPerWidth);
    void setXAxisTitleArray(T view, ReadableArray xAxisTitleArray);
    void setXTextColor(T view, String xTextColor);
    void setXTextFontSize(T view, float xTextFontSize);
    /**
     * dataList and lineColors arrive as JS objects (ReadableMap), unlike the axis titles, which
     * come as JS arrays (ReadableArray).
     */
    void setDataList(T view, ReadableMap dataList);
    void setLineColors(T view, ReadableMap lineColors);
    void setXAxisInterval(T view, int xAxisInterval);
    void setYAxisUnit(T view, String yAxisUnit);
    void setIsShowTips(T view, boolean isShowTips);
}
