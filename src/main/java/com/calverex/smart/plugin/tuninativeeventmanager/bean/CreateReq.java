package com.calverex.smart.plugin.tuninativeeventmanager.bean;

/**
 * A native event manager of the page: its id and the native event it listens to.
 */
public class CreateReq {
    public String managerId;
    public String name;
}
