/*
 * Declares the controller that a temperature/humidity chart view hands its work to. It is bound to
 * a device id and a view, and takes data through updateChartData with an end timestamp. It answers
 * the view's drawing queries, such as curve points, time lines, x positions of timestamps and
 * shown value ranges, and it gets the view's touches. Scaling and changes of the visible time
 * range are reported through a ChartListener.
 */
package com.calverex.sensor.charts.core;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.callback.ChartListener;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;

import java.util.List;

/**
 * The controller behind a temperature/humidity chart view: its data, time axis and touches.
 */
public interface IChart {
    void bingDevId(String devId);

    void bindView(View view);

    boolean dataPrepared();

    void destroy();

    int getCenterCurveY();

    List<Point> getCurvePathPoints(ChartSensorType type);

    void setChartType(ChartSensorType chartType);

    void refreshTime();

    ThingIntervalType getIntervalType();

    int getPointInTimeX(long pathPointTimestamp);

    ThingTemHum getPointValue(long pointTimestamp);

    /**
     * getRealShowValue and getAllShowValue each have a second form that also takes a float array
     * named out.
     */
    float[] getRealShowValue(ChartSensorType type);

    float[] getRealShowValue(ChartSensorType type, float[] out);

    float[] getAllShowValue(ChartSensorType type);

    float[] getAllShowValue(ChartSensorType type, float[] out);

    List<ThingTimeLine> getTimeLineSet();

    boolean initChartWidth();

    boolean isChartMoving();

    boolean noRealData();

    boolean hasOffsetData();

    boolean onTouchEvent(ThingTemHumSmartChart thet, MotionEvent event);

    void switchTimeIntervalType(ThingIntervalType timeIntervalType);

    void updateChartData(List<ThingTemHum> tempList, long endTs);

    void setChartListener(ChartListener chartListener);

    /**
     * This overload takes the size and the base humidity line explicitly, while the one without
     * arguments returns a boolean.
     */
    void initChartWidth(int width, int charHeight, int baseHumLine);
}
