package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * An event received on a channel, with the id of the listener it reached.
 */
public class EventChannelMessageParams {
    public String eventId;
    public Object event;
}
