package com.calverex.smart.plugin.tunimatterdevicemanager.bean;

/** The space (home) whose gateways are listed. */
public class Space {
    public String spaceId;
}
