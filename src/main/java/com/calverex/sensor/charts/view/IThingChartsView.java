package com.calverex.sensor.charts.view;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.charts.bean.DataGroup;
import com.calverex.sensor.charts.core.ThingChartController;

import java.util.HashMap;

/**
 * What a panel does with a sensor chart view: bind a device and controller, theme it, load data.
 */
public interface IThingChartsView {
    void initDataCenter(String devId);

    ThingTemHumSmartChart getTemHumTrendChart();

    void setChartControl(ThingChartController thingChartController);

    void setChartScalingListener(ThingChartsView.chartScaling chartScaling);

    void setChartType(ChartSensorType chartType);

    void setInitChartParams(HashMap<String, Object> params);

    void startLoadData(int splitTime, ViewRequestDataCallback viewRequestDataCallback);

    void setWarnValue(float warnH, float warnL);

    void switchTemUnit(boolean isFahOpen);

    void setIntervalType(DataGroup dataGroup);

    void onDestroy();
}
