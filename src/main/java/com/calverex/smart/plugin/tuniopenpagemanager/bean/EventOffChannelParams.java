package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * The listener to remove.
 */
public class EventOffChannelParams {
    public String eventId;
}
