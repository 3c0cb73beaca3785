package com.calverex.smart.family.bean;

/**
 * A device a member may use, as the member page lists it: its name, icon and room, and whether
 * the member is linked to it (relation 0: not linked).
 */
public class MemberDeviceBean {
    public String devId;
    public String deviceName;
    public String icon;
    public String room;
    public int relation;
}
