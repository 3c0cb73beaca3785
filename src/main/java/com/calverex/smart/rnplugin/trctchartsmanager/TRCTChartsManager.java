/*
 * Provides a React Native view manager for temperature and humidity trend charts. JS props drive
 * each ThingChartsView: initChart binds a device, chart type and warning thresholds and starts
 * data loading, while later props switch units, time grouping, thresholds or tear the view down.
 * Loading progress, sync results and zoom gestures flow back to JS as direct events sent through
 * the most recent ThemedReactContext, addressed by the view's id. Every created view is collected
 * so host destruction can release them all.
 */
package com.calverex.smart.rnplugin.trctchartsmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.bean.DataGroup;
import com.calverex.sensor.charts.core.ThingChartController;
import com.calverex.sensor.charts.view.ThingChartsView;
import com.calverex.sensor.charts.view.ViewRequestDataCallback;
import com.calverex.sensor.dataCenter.core.ThingSensorTemHumDBType;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@ReactModule(name = "TRCTChartsManager")
public class TRCTChartsManager extends SimpleViewManager<ThingChartsView> implements ITRCTChartsManagerSpec<ThingChartsView>, LifecycleEventListener, ActivityEventListener {

    private static final String TAG = "TRCTChartsManager";

    /**
     * Keys read from the initChart map; setInitChart skips all setup unless splitTime is present,
     * and chartType defaults to temperature when absent.
     */
    private static final String CHART_TYPE = "chartType";

    private static final String SPLIT_TIME = "splitTime";

    private static final String DEV_ID = "devId";

    private static final String WARN_HIGH = "warnHigh";

    private static final String WARN_LOW = "warnLow";

    /**
     * Chart type codes sent from JS: 0 selects temperature, and initChart treats every other value
     * as humidity.
     */
    private static final int TYPE_TEM = 0;

    private static final int TYPE_HUM = 1;

    /**
     * Only the most recently created view is kept here. onHostDestroy destroys every created view.
     */
    private ThingChartsView mThingChartsView;

    /**
     * Collects every view created by this manager so onHostDestroy can release them together.
     */
    private final Set<ThingChartsView> mChartsViews = new HashSet<>();

    /**
     * Overwritten on each createViewInstance, so all events from every view are emitted through
     * the latest context.
     */
    private ThemedReactContext mReactContext;

    /**
     * Component name that JS uses to look up this native view.
     */
    @Override
    public String getName() {
        return "TYRCTCharts";
    }

    /**
     * Each view gets its own ThingChartController, shared by the view and its trend chart so both
     * operate on the same controller.
     */
    @Override
    protected ThingChartsView createViewInstance(@NonNull ThemedReactContext reactContext) {
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
        mReactContext = reactContext;
        mThingChartsView = new ThingChartsView(mReactContext);
        mChartsViews.add(mThingChartsView);
        ThingChartController chartControl = new ThingChartController(reactContext);
        mThingChartsView.setChartControl(chartControl);
        mThingChartsView.getTemHumTrendChart().setChart(chartControl);
        LogUtil.i(TAG + "--createViewInstance  mThingChartsView=" + mThingChartsView.hashCode());
        return mThingChartsView;
    }

    /**
     * Warning thresholds are applied only when both temWarn and humWarn are present, and only the
     * map matching the chart type is used. For example chartType 1 with humWarn {warnHigh: 80,
     * warnLow: 20} calls setWarnValue(80f, 20f) and ignores temWarn.
     */
    @Override
    @ReactProp(name = "initChart")
    public void setInitChart(ThingChartsView view, ReadableMap readableMap) {
        LogUtil.i(TAG + "--setInitChart  viewId=" + view.getId() + ",map=" + TRCTCommonUtil.parseToMap(readableMap).toString());
        if(!readableMap.hasKey(SPLIT_TIME)){
            return;
        }
        int chartType = TYPE_TEM;
        if(readableMap.hasKey(CHART_TYPE)){
            chartType = readableMap.getInt(CHART_TYPE);
        }
        int splitTime = readableMap.getInt(SPLIT_TIME);
        String devId = readableMap.getString(DEV_ID);
        if(readableMap.hasKey("temWarn") && readableMap.hasKey("humWarn")){
            ReadableMap temWarn = readableMap.getMap("temWarn");
            ReadableMap humWarn = readableMap.getMap("humWarn");
            boolean isTem = checkIsTem(chartType);
            LogUtil.i(TAG + "--setInitChart  chartType=" + chartType + ",devId=" + devId + ",splitTime=" + splitTime);
            if(isTem && temWarn != null){
                if(temWarn.hasKey(WARN_HIGH) && temWarn.hasKey(WARN_LOW)){
                    float temWarnHigh = (float) temWarn.getDouble(WARN_HIGH);
                    float temWarnLow = (float) temWarn.getDouble(WARN_LOW);
                    view.setWarnValue(temWarnHigh,temWarnLow);
                    LogUtil.i(TAG + "--setInitChart  temWarnHigh=" + temWarnHigh + ",temWarnLow=" + temWarnLow);
                }
            }

            if(!isTem && humWarn != null){
                if(humWarn.hasKey(WARN_HIGH) && humWarn.hasKey(WARN_LOW)){
                    float humWarnHigh = (float) humWarn.getDouble(WARN_HIGH);
                    float humWarnLow = (float) humWarn.getDouble(WARN_LOW);
                    view.setWarnValue(humWarnHigh,humWarnLow);
                    LogUtil.i(TAG + "--setInitChart  humWarnHigh=" + humWarnHigh + ",humWarnLow=" + humWarnLow);
                }
            }
        }
        // Each zoom gesture sends onChartRangeChanged with {isScaling: true} to JS for this view's
        // id.
        view.setChartScalingListener(new ThingChartsView.chartScaling() {
            @Override
            public void beScale() {
                LogUtil.i(TAG + "--setInitChart  beScale  mThingChartsView=" + view.hashCode());
                WritableMap event = Arguments.createMap();
                event.putBoolean("isScaling", true);
                mReactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onChartRangeChanged",
                                event);
            }
        });
        // Data loading starts only after the thresholds and scaling listener are in place.
        initChart(readableMap,view,splitTime,devId,chartType);

    }

    /**
     * True only for type 0; any other code, such as 5, counts as humidity.
     */
    public boolean checkIsTem(int chartType){
        return chartType == TYPE_TEM;
    }

    /**
     * Binds the view to devId's data source, passes the full prop map as parameters, and selects
     * temperature or humidity before startLoadData, so loading runs with the chosen type. The load
     * callbacks are turned into the three direct events declared in
     * getExportedCustomDirectEventTypeConstants.
     */
    public void initChart(ReadableMap readableMap, ThingChartsView view, int splitTime, String devId, int chartType){
        view.initDataCenter(devId);
        view.setInitChartParams(TRCTCommonUtil.parseToMap(readableMap));
        if (chartType == TYPE_TEM) {
            view.setChartType(ChartSensorType.tem);
        } else {
            view.setChartType(ChartSensorType.hum);
        }
        view.startLoadData(splitTime, new ViewRequestDataCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                //数据同步进度
                LogUtil.i(TAG + "--onProgressUpdate  progress=" + progress);
                // Progress reaches JS as onSyncBleDataProgressChanged with {uploadProgress:
                // progress}.
                WritableMap event = Arguments.createMap();
                event.putInt("uploadProgress", progress);
                mReactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onSyncBleDataProgressChanged",
                                event);
            }

            @Override
            public void onRequestDataFail(ThingSensorTemHumDBType dbType, int errCode, String errMsg) {
                //数据同步失败
                LogUtil.e(TAG + "--onRequestDataFail  errMsg=" + errMsg);
                // A failure for any database type sends onSyncDataStatusChanged with {isSuccess:
                // false}; dbType and errCode are only logged or dropped.
                WritableMap event = Arguments.createMap();
                event.putBoolean("isSuccess", false);
                mReactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onSyncDataStatusChanged",
                                event);
            }

            @Override
            public void onAllRequestSuccess(boolean isFullData) {
                //数据同步全部成功
                WritableMap event = Arguments.createMap();
                // Success uses the same event name as failure, distinguished by isSuccess and
                // carrying isFullData.
                event.putBoolean("isSuccess", true);
                event.putBoolean("isFullData", isFullData);
                mReactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                view.getId(),
                                "onSyncDataStatusChanged",
                                event);
            }
        });
    }

    /**
     * Only true tears the view down; false does nothing, so resetting the prop does not restart
     * the chart.
     */
    @Override
    @ReactProp(name = "exit")
    public void setExit(ThingChartsView view,boolean exit){
        LogUtil.i(TAG + "--setExit  exit=" + exit);
        if(exit){
            view.onDestroy();
        }

    }

    @Override
    @ReactProp(name = "isCelsius")
    public void setIsCelsius(ThingChartsView view,boolean isCelsius){
        LogUtil.i(TAG + "--setIsCelsius  isCelsius=" + isCelsius);
        //摄氏度转化为华氏度
        view.switchTemUnit(!isCelsius);
    }

    @Override
    @ReactProp(name = "timeType")
    public void setTimeType(ThingChartsView view, int timeType){
        LogUtil.i(TAG + "--setTimeType  timeType=" + timeType);

        // Codes 0 to 3 select hour, day, month or year grouping; any other code yields null, which
        // is passed to setIntervalType unchanged.
        DataGroup dataGroup = this.getDataGroupByTimeType(timeType);

        view.setIntervalType(dataGroup);
    }

    @Override
    @ReactProp(name = "warnInfo")
    public void setWarnInfo(ThingChartsView view, ReadableMap readableMap){
        LogUtil.i(TAG + "--setWarnInfo  warnInfo=" + TRCTCommonUtil.parseToMap(readableMap).toString());
        if(readableMap.hasKey(WARN_HIGH) && readableMap.hasKey(WARN_LOW)){
            float temWarnHigh = (float) readableMap.getDouble(WARN_HIGH);
            float temWarnLow = (float) readableMap.getDouble(WARN_LOW);
            view.setWarnValue(temWarnHigh,temWarnLow);
            LogUtil.i(TAG + "--setWarnInfo  temWarnHigh=" + temWarnHigh + ",temWarnLow=" + temWarnLow);
        }
    }


    /**
     * These spec callbacks have empty bodies; the matching events are emitted directly from
     * setInitChart's listener and initChart's load callbacks.
     */
    @Override
    public void onSyncDataStatusChanged(View view, WritableMap params) {

    }

    @Override
    public void onSyncBleDataProgressChanged(View view, WritableMap params) {

    }

    @Override
    public void onChartRangeChanged(View view, WritableMap params) {

    }

    /**
     * Holds the grouping computed by the latest getDataGroupByTimeType call, shared across all
     * views of this manager.
     */
    DataGroup mDataGroup;

    public DataGroup getDataGroupByTimeType(int timeType) {
        switch (timeType) {

            case 0:
                mDataGroup = DataGroup.hour;
                break;
            case 1:
                mDataGroup = DataGroup.day;
                break;
            case 2:
                mDataGroup = DataGroup.month;
                break;
            case 3:
                mDataGroup = DataGroup.year;
                break;
            default:
                mDataGroup = null;
                break;
        }
        return mDataGroup;
    }

    /**
     * Each event name maps to a JS prop of the same name; these names must match the strings
     * passed to receiveEvent, or the events will not reach JS handlers.
     */
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(
                "onChartRangeChanged", MapBuilder.of("registrationName", "onChartRangeChanged"),
                "onSyncBleDataProgressChanged", MapBuilder.of("registrationName", "onSyncBleDataProgressChanged"),
                "onSyncDataStatusChanged", MapBuilder.of("registrationName", "onSyncDataStatusChanged")
        );
    }

    /**
     * Resume, pause, activity-result and new-intent callbacks only write log lines.
     */
    @Override
    public void onHostResume() {
        LogUtil.i(TAG + "--onHostResume");
    }

    @Override
    public void onHostPause() {
        LogUtil.i(TAG + "--onHostPause");
    }

    @Override
    public void onHostDestroy() {
        LogUtil.i(TAG + "--onHostDestroy");
        // Every created view is destroyed.
        for (ThingChartsView chartsView : mChartsViews) {
            chartsView.onDestroy();
        }
        // Clearing the set drops references to the destroyed views; views created afterwards start
        // a fresh collection.
        mChartsViews.clear();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        LogUtil.i(TAG + "--onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.i(TAG + "--onNewIntent");
    }
}
