package com.calverex.smart.plugin.tunigzltabbarmanager.bean;

/**
 * The tab bar's text, selected text, background and border colours.
 */
public class TabBarStyleParams {
    public String color;
    public String selectedColor;
    public String backgroundColor;
    public String borderStyle;
}
