package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * One board menu item: key, icon, text and whether it shows.
 */
public class BoardItemBean {
    public String key;
    public String iconPath;
    public String text;
    public boolean isShow;
}
