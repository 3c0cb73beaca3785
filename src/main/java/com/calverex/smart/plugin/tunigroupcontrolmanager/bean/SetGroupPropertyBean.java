package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

/**
 * One property of a group to save.
 */
public class SetGroupPropertyBean {
    public String groupId;
    public String code;
    public String value;
}
