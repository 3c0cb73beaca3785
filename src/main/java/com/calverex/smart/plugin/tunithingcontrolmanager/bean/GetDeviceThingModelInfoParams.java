package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

/** The device whose thing model is asked for. */
public class GetDeviceThingModelInfoParams {
    public String devId;
}
