package com.calverex.smart.ipc.panel.api.bean;

/**
 * The start of a tracked camera event (a page shown, a preview asked for): the device, the event's
 * name, which its end names again, and when it started.
 */
public class TrackEventIn {
    protected String devId;
    protected String eventName;
    protected long time;

    public TrackEventIn(String devId, String eventName, long time) {
        this.devId = devId;
        this.eventName = eventName;
        this.time = time;
    }

    public String getDevId() {
        return devId;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTime() {
        return time;
    }
}
