package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * Where the menu (capsule) button sits on the page, in px.
 */
public class CapsuleButtonRectBean {
    public int width;
    public int height;
    public int top;
    public int left;
    public int right;
    public int bottom;
}
