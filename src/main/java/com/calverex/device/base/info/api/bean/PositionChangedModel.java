/*
 * An immutable event value handed to position listeners: all three fields are set once in the
 * constructor and only read afterwards.
 */
package com.calverex.device.base.info.api.bean;

/**
 * A device (devId) or group (groupId) moved to the room named.
 */
public class PositionChangedModel {
    private final String devId;
    private final String roomName;
    /**
     * This is a primitive long, so a device-only change must still pass some number here.
     */
    private final long groupId;

    public PositionChangedModel(String devId, String roomName, long groupId) {
        this.devId = devId;
        this.roomName = roomName;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getGroupId() {
        return groupId;
    }
}
