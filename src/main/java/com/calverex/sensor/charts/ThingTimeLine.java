package com.calverex.sensor.charts;

/**
 * One time line of the chart's axis: the time it marks and its x position in px.
 */
public class ThingTimeLine {
    private final long currentTimestamp;
    private final int px;

    public ThingTimeLine(long currentTimestamp, int px) {
        this.currentTimestamp = currentTimestamp;
        this.px = px;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public int getPx() {
        return px;
    }
}
