package com.calverex.smart.plugin.tuniroutermanager.bean;

/**
 * A router event sent to the page: its name and data.
 */
public class RouterEvent {
    public String bizEventName;
    public Object bizEventData;
}
