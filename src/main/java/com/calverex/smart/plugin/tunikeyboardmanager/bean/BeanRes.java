package com.calverex.smart.plugin.tunikeyboardmanager.bean;

/**
 * The keyboard height (dp) sent to pages.
 */
public class BeanRes {
    public int height;
}
