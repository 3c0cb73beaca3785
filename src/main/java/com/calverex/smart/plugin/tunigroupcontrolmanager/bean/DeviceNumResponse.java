package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

/**
 * How many devices a group has (devieNum is the old, misspelt key pages still read).
 */
public class DeviceNumResponse {
    public int devieNum;
    public int deviceNum;
}
