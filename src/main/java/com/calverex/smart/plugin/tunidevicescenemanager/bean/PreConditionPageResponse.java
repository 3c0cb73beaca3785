package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * The precondition as the page left it.
 */
public class PreConditionPageResponse {
    public String id;
    public String condType;
    public Expr expr;
}
