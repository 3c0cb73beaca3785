package com.calverex.smart.plugin.tunigzltabbarmanager.bean;

/**
 * The badge text shown on a tab.
 */
public class TabBarBadgeParams {
    public Integer index;
    public String text;
}
