package com.calverex.smart.plugin.tunibasicmanager.bean;

/**
 * Whether the asked-about schema can be used.
 */
public class SuccessResult {
    public boolean result;
}
