package com.calverex.sensor.charts.bean;

/**
 * How the shown curve lies against the high and low warning limits.
 */
public enum WarnType {
    WarnAllHigh,
    WarnAllLow,
    WarnHighLowNoIn,
    WarnHighLowIn,
    WarnLowIn,
    WarnHighIn
}
