package com.calverex.smart.plugin.tuniapmmanager.bean;

/**
 * One point (0-9) of a timed link of events, with the link's id and params.
 */
public class EventLinkBean {
    public String linkId;
    public int linkIndex;
    public Object params;
}
