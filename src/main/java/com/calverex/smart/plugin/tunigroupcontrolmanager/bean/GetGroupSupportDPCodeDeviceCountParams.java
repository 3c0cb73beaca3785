package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

/**
 * A group and the dp code whose supporting devices are counted.
 */
public class GetGroupSupportDPCodeDeviceCountParams {
    public String groupId;
    public String dpCode;
}
