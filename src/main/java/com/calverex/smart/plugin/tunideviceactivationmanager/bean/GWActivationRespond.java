package com.calverex.smart.plugin.tunideviceactivationmanager.bean;

/** A sub-device that joined the gateway during the search. */
public class GWActivationRespond {
    public String deviceId;
    public String gwId;
}
