package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * A condition of a scene being made: its kind, the condition (JSON) and its index.
 */
public class ConditionParams {
    public String type;
    public String condition;
    public int index;
}
