package com.calverex.smart.plugin.tuniphonenetworkmanager.bean;

/**
 * A network status change sent to pages: connected or not, and the network type ("none" when not).
 */
public class StatusChangeCB {
    public boolean isConnected;
    public String networkType;
}
