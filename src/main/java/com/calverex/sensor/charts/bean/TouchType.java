package com.calverex.sensor.charts.bean;

/**
 * What a touch on the chart is doing.
 */
public enum TouchType {
    click,
    move,
    point_move
}
