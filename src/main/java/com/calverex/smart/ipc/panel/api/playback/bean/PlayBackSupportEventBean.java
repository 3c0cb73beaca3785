package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * An event type that playback can pick out (thing.m.playback.event.list): its id, which the camera's
 * event pieces carry as their type.
 */
public class PlayBackSupportEventBean {
    private long eventId;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }
}
