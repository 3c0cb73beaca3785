package com.calverex.smart.plugin.tuninativeeventmanager.bean;

/**
 * A native event for the page: the manager that listens and the event's data.
 */
public class Received {
    public String managerId;
    public Object data;
}
