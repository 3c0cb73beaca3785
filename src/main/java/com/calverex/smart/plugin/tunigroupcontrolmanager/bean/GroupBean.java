package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

/**
 * The group a page names.
 */
public class GroupBean {
    public String groupId;
}
