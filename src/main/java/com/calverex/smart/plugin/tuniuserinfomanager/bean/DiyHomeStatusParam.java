package com.calverex.smart.plugin.tuniuserinfomanager.bean;

/**
 * Whether the DIY home mode is to be on.
 */
public class DiyHomeStatusParam {
    public boolean isOn;
}
