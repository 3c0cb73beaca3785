package com.calverex.smart.plugin.tuniphonenetworkmanager.bean;

/**
 * The phone's network type ("wifi", "2g" ... "5g", "unknown", "none") and its signal strength in dBm.
 */
public class NetworkTypeCB {
    public String networkType;
    public double signalStrength;
}
