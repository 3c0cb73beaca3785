package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * A scene precondition to edit (a new one when expr is empty).
 */
public class PreConditionPageParams {
    public String id;
    public String condType;
    public Expr expr;
}
