package com.calverex.smart.plugin.tunigzltabbarmanager.bean;

/**
 * The tab a call is about (its position in the tab bar).
 */
public class TabBarIndexBean {
    public Integer index;
}
