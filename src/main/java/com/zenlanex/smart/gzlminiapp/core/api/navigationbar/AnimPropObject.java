package com.zenlanex.smart.gzlminiapp.core.api.navigationbar;

/**
 * How a navigation bar colour change animates: its timing function and duration (ms).
 */
public class AnimPropObject {
    private final TimingFunc timingFunc;
    private final long duration;

    public AnimPropObject(TimingFunc timingFunc, long duration) {
        this.timingFunc = timingFunc;
        this.duration = duration;
    }

    public TimingFunc getTimingFunc() {
        return timingFunc;
    }

    public long getDuration() {
        return duration;
    }
}
