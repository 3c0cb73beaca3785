package com.calverex.smart.plugin.tuniopenextapimanager.bean;

/**
 * What the extension API answered.
 */
public class InvokeResult {
    public Object data;
}
