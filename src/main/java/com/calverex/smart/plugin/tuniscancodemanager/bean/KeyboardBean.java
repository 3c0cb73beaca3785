package com.calverex.smart.plugin.tuniscancodemanager.bean;

/**
 * What the keyboard input page shows: title, description, input hint and button text.
 */
public class KeyboardBean {
    public String title;
    public String desc;
    public String placeholder;
    public String actionText;
}
