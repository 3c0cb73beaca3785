/*
 * Declares the props JS sets on the chart view, with chart setup and warning settings passed as
 * ReadableMaps, plus three event methods, each taking a plain View and a WritableMap, for sync
 * status, Bluetooth data sync progress and chart range changes.
 */
package com.calverex.smart.rnplugin.trctchartsmanager;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTChartsManager (the React Native spec it implements). */
public interface ITRCTChartsManagerSpec<T extends View> {
    void setInitChart(T view, ReadableMap readableMap);
    void setExit(T view,boolean exit);
    void setIsCelsius(T view,boolean isCelsius);
    void setTimeType(T view, int timeType);
    void setWarnInfo(T view, ReadableMap readableMap);
    void onSyncDataStatusChanged(View view, WritableMap params);
    void onSyncBleDataProgressChanged(View view, WritableMap params);
    void onChartRangeChanged(View view, WritableMap params);
}
