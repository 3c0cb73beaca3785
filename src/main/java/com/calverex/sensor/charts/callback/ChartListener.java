package com.calverex.sensor.charts.callback;

import com.calverex.sensor.charts.ThingIntervalType;

/**
 * Told when the user scales the chart and when its visible time range changes.
 */
public interface ChartListener {
    void beScale();

    void timeChange(long beginTimeStamp, long endTimeStamp, ThingIntervalType thingIntervalType);
}
