/*
 * Decides whether a progress event may be reported, throttling both by elapsed time and, when
 * count is positive, by progress steps.
 */
package com.calverex.fetch;

public class RNFetchBlobProgressConfig {

    private boolean enable = false;
    // interval
    private int interval = -1;
    // tick
    private int tick = 0;

    private int count = -1;

    private long lastTick = 0;

    enum ReportType {
        Upload,
        Download
    }


    RNFetchBlobProgressConfig(boolean enable, int interval, int count, ReportType type) {
        this.enable = enable;
        this.interval = interval;
        this.count = count;
    }


    /**
     * With count 10 and now 0.35, floor(3.5) is 3, so a report passes only after fewer than 3
     * earlier reports and more than interval ms.
     */
    public boolean shouldReport(float now) {
        boolean should_tick = count > 0 && now > 0
                ? Math.floor(count * now) > tick
                : true;
        boolean ret = (System.currentTimeMillis() - lastTick > interval) && enable && should_tick;
        if (ret) {
            tick++;
            lastTick = System.currentTimeMillis();
        }

        return ret;
    }
}
