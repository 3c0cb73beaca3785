package com.calverex.smart.plugin.tuniphonevibratemanager.bean;

/**
 * The vibration a page asks for: type is "heavy", "medium" or "light".
 */
public class TUNIVibrateBean {
    public String type;
}
