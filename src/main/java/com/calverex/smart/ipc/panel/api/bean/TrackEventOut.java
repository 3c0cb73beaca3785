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
    /** Further start events this end may close, whichever of them was tracked. */
    private String[] otherEventNames = new String[0];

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

    /**
     * The end of whichever of three start events was tracked (the playback's first frame ends the
     * one of a chosen day, of a drag on the time ruler or of the page's opening).
     */
    public static TrackEventOut create(String devId, String eventName, String otherEventName, String anotherEventName) {
        TrackEventOut out = new TrackEventOut(devId, eventName, null);
        out.otherEventNames = new String[]{otherEventName, anotherEventName};
        return out;
    }

    public String[] getOtherEventNames() {
        return otherEventNames;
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
