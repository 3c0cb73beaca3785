package com.calverex.sensor;

/**
 * The quantity a chart shows. The order is the attribute value thing_chart_type: 0 tem, 1 hum.
 */
public enum ChartSensorType {
    tem,
    hum
}
