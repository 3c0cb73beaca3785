package com.calverex.smart.commonbiz.bean;

/** A device or a group to remove, by its id (a group's id as text). */
public class DeviceRemovedBean {
    private String devOrGroupId;
    private boolean isGroup;

    public DeviceRemovedBean(String devOrGroupId, boolean isGroup) {
        this.devOrGroupId = devOrGroupId;
        this.isGroup = isGroup;
    }

    public String getDevOrGroupId() {
        return devOrGroupId;
    }

    public boolean isGroup() {
        return isGroup;
    }
}
