package com.calverex.sensor.charts;

/**
 * Where the value under the mark view lies against the warning limits.
 */
public enum ThingMarkViewWarnArea {
    NO_WARN,
    WARN_LOW,
    WARN_HIGH
}
