package com.calverex.smart.plugin.tunimqttmanager.bean;

/**
 * The client's connection state (2: connected).
 */
public class StateChangeResponse {
    public int state;
}
