/*
 * Converts long microsecond or millisecond counts into float seconds by dividing by the matching
 * power of ten.
 */
package com.calverex.smart.transcode.utils;

class TimeUtils {
    public static float microsToSeconds(long microseconds) {
        return (float) microseconds / 1_000_000F;
    }

    public static float millisToSeconds(long milliseconds) {
        return (float) milliseconds / 1_000F;
    }
}
