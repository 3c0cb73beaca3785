package com.calverex.smart.plugin.tuniopenpagemanager.bean;

/**
 * An event a page sends to the pages listening on a channel.
 */
public class EventEmitChannelParams {
    public String eventName;
    public Object event;
}
