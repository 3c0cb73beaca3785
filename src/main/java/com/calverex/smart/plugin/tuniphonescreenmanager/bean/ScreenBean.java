package com.calverex.smart.plugin.tuniphonescreenmanager.bean;

/**
 * Screen brightness from 0 to 1.
 */
public class ScreenBean {
    public float value;
}
