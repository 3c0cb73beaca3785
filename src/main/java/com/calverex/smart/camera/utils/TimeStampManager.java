package com.calverex.smart.camera.utils;

/**
 * The time the camera bundle compares push times with: the phone's clock.
 */
public final class TimeStampManager {
    private TimeStampManager() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
