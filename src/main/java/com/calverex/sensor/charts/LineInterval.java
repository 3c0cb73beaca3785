package com.calverex.sensor.charts;

/**
 * Narrowest and widest spacing in px between two time lines of one interval type: the chart
 * width divided by the most and by the fewest lines that may show at once.
 */
class LineInterval {
    private final int minIntervalPx;
    private final int maxIntervalPx;

    LineInterval(int chartWidth, int minLineCount, int maxLineCount) {
        this.maxIntervalPx = chartWidth / Math.max(1, minLineCount);
        this.minIntervalPx = chartWidth / Math.max(1, maxLineCount);
    }

    public int getMinIntervalPx() {
        return minIntervalPx;
    }

    public int getMaxIntervalPx() {
        return maxIntervalPx;
    }
}
