package com.calverex.smart.plugin.tuniapmmanager.bean;

/**
 * The page's launch and performance data.
 */
public class PerformanceBean {
    public String launchData;
    public Object perfData;
}
