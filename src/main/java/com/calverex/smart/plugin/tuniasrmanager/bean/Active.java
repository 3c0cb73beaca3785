package com.calverex.smart.plugin.tuniasrmanager.bean;

/**
 * Whether detection or recognition is running.
 */
public class Active {
    public boolean isActive;
}
