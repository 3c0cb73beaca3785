package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * The page's background colour.
 */
public class BackgroundColorBean {
    public String color;
}
