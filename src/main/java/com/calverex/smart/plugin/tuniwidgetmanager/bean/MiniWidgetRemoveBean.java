package com.calverex.smart.plugin.tuniwidgetmanager.bean;

/**
 * How a mini widget is removed: ONCE or FOREVER.
 */
public class MiniWidgetRemoveBean {
    public String mode;
}
