package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * Whether only the connected network's name is wanted.
 */
public class GetConnectedWifiParams {
    public boolean partialInfo;
}
