package com.calverex.smart.ipc.panel.api.bean;

/**
 * The end, now, of a tracked camera event: the start event (TrackEventIn) it ends, or the one
 * started when the user came back to the page (returnEventName).
 */
public class TrackEventOut {
    private final String devId;
    private final String eventName;
    private final String returnEventName;
    private final long time;

    public TrackEventOut(String devId, String eventName, String returnEventName) {
        this.devId = devId;
        this.eventName = eventName;
        this.returnEventName = returnEventName;
        this.time = System.currentTimeMillis();
    }

    public static TrackEventOut create(String devId, String eventName, String returnEventName) {
        return new TrackEventOut(devId, eventName, returnEventName);
    }

    /**
     * The end of an event tracked under a name of its own in the React Native panels and another
     * in the native ones; the native panel's names are kept.
     */
    public static TrackEventOut create(String devId, String rnEventName, String rnReturnEventName,
                                       String eventName, String returnEventName) {
        return new TrackEventOut(devId, eventName, returnEventName);
    }

    public String getDevId() {
        return devId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getReturnEventName() {
        return returnEventName;
    }

    public long getTime() {
        return time;
    }
}
