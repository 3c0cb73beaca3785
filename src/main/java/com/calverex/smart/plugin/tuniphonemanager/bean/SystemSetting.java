package com.calverex.smart.plugin.tuniphonemanager.bean;

/**
 * The phone's radios, location and orientation.
 */
public class SystemSetting {
    public boolean bluetoothEnabled;
    public boolean locationEnabled;
    public boolean wifiEnabled;
    public String deviceOrientation;
}
