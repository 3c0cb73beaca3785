package com.calverex.smart.appshell.config;

/**
 * One tab of the main screen's tab config: its name, page url, place and the class name of the
 * bundle's tab (an ITabGetter).
 */
public class TabConfig {
    public String name;
    public String url;
    public int index;
    public String tabGetter;
}
