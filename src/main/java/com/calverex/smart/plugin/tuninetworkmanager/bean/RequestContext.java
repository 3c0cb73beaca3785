package com.calverex.smart.plugin.tuninetworkmanager.bean;

/**
 * The request a call is about (its task id).
 */
public class RequestContext {
    public String taskId;
}
