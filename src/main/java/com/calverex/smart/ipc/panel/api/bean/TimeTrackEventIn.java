/*
 * Builds a start event stamped with the current time, so callers give only the device and the
 * event's name.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * A tracked event that starts now.
 */
public class TimeTrackEventIn extends TrackEventIn {

    public TimeTrackEventIn(String devId, String eventName) {
        // The start time is read once, here; building the event earlier than the event happens
        // records the earlier time.
        super(devId, eventName, System.currentTimeMillis());
    }

    /**
     * Same as the constructor.
     */
    public static TimeTrackEventIn create(String devId, String eventName) {
        return new TimeTrackEventIn(devId, eventName);
    }
}
