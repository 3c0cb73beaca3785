package com.calverex.smart.plugin.tunigzltabbarmanager.bean;

/**
 * A tab's text and icons.
 */
public class TabBarItemParams {
    public Integer index;
    public String text;
    public String iconPath;
    public String selectedIconPath;
}
