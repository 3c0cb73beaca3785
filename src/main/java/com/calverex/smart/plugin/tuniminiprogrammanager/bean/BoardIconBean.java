package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * The icon of the mini program's board (more) panel.
 */
public class BoardIconBean {
    public String icon;
}
