package com.calverex.smart.plugin.tunideviceactivationmanager.bean;

/** A sub-device search: the gateway and how long it runs (seconds). */
public class ActivationInfoBean {
    public Gateway gateway;
    public Integer timeout;
}
