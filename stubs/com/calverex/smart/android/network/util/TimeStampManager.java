// Stand-in for the network SDK's clock synchronized with the cloud: the stand-in cloud runs on this
// machine, so its time is the machine's.
package com.calverex.smart.android.network.util;

public final class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    private TimeStampManager() {
    }

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** The cloud's current time in seconds. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
