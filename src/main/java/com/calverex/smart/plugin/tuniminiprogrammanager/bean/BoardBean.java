package com.calverex.smart.plugin.tuniminiprogrammanager.bean;

/**
 * The title of the mini program's board (more) panel.
 */
public class BoardBean {
    public String title;
}
