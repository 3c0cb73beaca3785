package com.calverex.smart.plugin.tuniroutermanager.bean;

/**
 * Whether a route can be opened.
 */
public class RouteUsageResult {
    public boolean result;
}
