package com.calverex.smart.plugin.tuninativeeventmanager.bean;

/**
 * The native event manager a call is about.
 */
public class ObserverReq {
    public String managerId;
}
