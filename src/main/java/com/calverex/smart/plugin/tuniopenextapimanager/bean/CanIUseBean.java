package com.calverex.smart.plugin.tuniopenextapimanager.bean;

/**
 * The extension API a mini app asks about.
 */
public class CanIUseBean {
    public String api;
}
