package com.calverex.smart.plugin.tuniuserinfomanager.bean;

/**
 * Whether the DIY home mode was switched.
 */
public class ChangeDiyHomeResponse {
    public boolean isSuccess;
}
