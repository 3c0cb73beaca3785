package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

/** The device asked about. */
public class DeviceIsSupportThingModelParams {
    public String devId;
}
