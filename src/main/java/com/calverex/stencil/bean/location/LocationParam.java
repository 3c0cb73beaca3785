package com.calverex.stencil.bean.location;

/**
 * How often an {@link com.calverex.listener.ILocation} is asked for fixes (milliseconds).
 */
public class LocationParam {
    private long interval;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
