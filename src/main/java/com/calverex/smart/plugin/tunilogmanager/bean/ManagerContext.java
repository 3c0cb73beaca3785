package com.calverex.smart.plugin.tunilogmanager.bean;

/**
 * A page's log manager: its id and the tag its lines carry.
 */
public class ManagerContext {
    public Integer managerId;
    public String tag;
}
