package com.calverex.smart.plugin.tunilogmanager.bean;

/**
 * A line a page logs through one of its log managers.
 */
public class ManagerReqContext {
    public Integer managerId;
    public String message;
}
