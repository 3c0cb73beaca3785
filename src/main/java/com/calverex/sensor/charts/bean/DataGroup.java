package com.calverex.sensor.charts.bean;

/**
 * The time span a chart page groups its data by.
 */
public enum DataGroup {
    none,
    hour,
    day,
    week,
    month,
    year
}
