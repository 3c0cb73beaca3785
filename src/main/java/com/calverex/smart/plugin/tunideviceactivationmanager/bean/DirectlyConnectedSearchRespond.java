package com.calverex.smart.plugin.tunideviceactivationmanager.bean;

/** A directly connected device found by the search, and whether it is active already. */
public class DirectlyConnectedSearchRespond {
    public boolean isActive;
}
