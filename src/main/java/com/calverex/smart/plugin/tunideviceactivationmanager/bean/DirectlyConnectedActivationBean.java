package com.calverex.smart.plugin.tunideviceactivationmanager.bean;

/** A directly connected device's activation or search, and how long it runs (seconds). */
public class DirectlyConnectedActivationBean {
    public Device device;
    public Integer timeout;
}
