package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * The part of the screen, in dp, that no status or navigation bar covers.
 */
public class SafeArea {
    public int top;
    public int left;
    public int right;
    public int bottom;
    public int width;
    public int height;
}
