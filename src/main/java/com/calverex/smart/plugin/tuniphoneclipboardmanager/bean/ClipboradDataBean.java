package com.calverex.smart.plugin.tuniphoneclipboardmanager.bean;

/**
 * The clipboard text handed to a page.
 */
public class ClipboradDataBean {
    public String data;
}
