package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

/** Whether the device is driven by a thing model. */
public class DeviceIsSupportThingModelResponse {
    public boolean isSupport;
}
