package com.calverex.smart.plugin.tuningmanager.bean;

/**
 * The raw config key a mini app asks for.
 */
public class NGRequestBean {
    public String rawKey;
}
