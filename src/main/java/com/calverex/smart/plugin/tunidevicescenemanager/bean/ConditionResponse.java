package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * The condition as the page left it, and its index.
 */
public class ConditionResponse {
    public Object condition;
    public int index;
}
