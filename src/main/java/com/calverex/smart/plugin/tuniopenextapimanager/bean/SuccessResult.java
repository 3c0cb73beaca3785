package com.calverex.smart.plugin.tuniopenextapimanager.bean;

/**
 * Whether the extension API can be used.
 */
public class SuccessResult {
    public boolean result;
}
