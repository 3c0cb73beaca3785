package com.calverex.smart.plugin.tuningmanager.bean;

/**
 * The raw config value handed to a mini app.
 */
public class NGResponseBean {
    public String rawData;
}
