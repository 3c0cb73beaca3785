package com.calverex.sensor.charts.bean;

/**
 * Where the average line lies, next to the maximum, the minimum, or in between.
 */
public enum AvgLineType {
    normal,
    nearMax,
    nearMin
}
