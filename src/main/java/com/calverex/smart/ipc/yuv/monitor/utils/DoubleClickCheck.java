/*
 * Throttles repeated actions. isValid returns true, and records the current time, only when more
 * than windowDuration milliseconds have passed since the last accepted call; lastTime starts at 0,
 * so the first call passes.
 */
package com.calverex.smart.ipc.yuv.monitor.utils;

public class DoubleClickCheck {
    long lastTime;
    long windowDuration;

    public DoubleClickCheck(long windowDurationMillSecond) {
        this.windowDuration = windowDurationMillSecond;
    }

    public boolean isValid() {
        boolean valid = false;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) > windowDuration) {
            valid = true;
        }
        if (valid)
            lastTime = currentTime;
        return valid;
    }
}
