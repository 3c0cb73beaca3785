package com.calverex.smart.plugin.tunithingcontrolmanager.bean;

/** The device whose thing model messages the page no longer hears. */
public class UnSubscribeReceivedThingModelMessageParams {
    public String devId;
}
