/*
 * Package-private integer codes for the three link-event stages: start is 1, track is 2 and end is
 * 3.
 */
package com.calverex.smart.stat;

final class TrackEventType {
    static final int start = 1;
    static final int track = 2;
    static final int end = 3;
}
