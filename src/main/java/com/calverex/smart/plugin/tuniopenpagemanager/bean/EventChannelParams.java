package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * A page's listener on a channel, by its id.
 */
public class EventChannelParams {
    public String eventName;
    public String eventId;
}
