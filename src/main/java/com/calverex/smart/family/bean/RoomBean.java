/*
 * A plain room holder. The no-argument constructor leaves the ids and counts at 0 and the name
 * null, for filling by setters, while the four-argument constructor sets every field at once.
 */
package com.calverex.smart.family.bean;

import java.io.Serializable;

/**
 * A room as the room-tag lists show it: id, name and how many devices it holds.
 */
public class RoomBean implements Serializable {
    private long roomId;
    private String roomName;
    /**
     * A count set by whoever builds the bean; nothing here checks it against an actual device
     * list.
     */
    private int devSize;
    /**
     * Only stored; no code here sorts by it.
     */
    private int displayOrder;

    public RoomBean() {
    }

    public RoomBean(long roomId, String roomName, int devSize, int displayOrder) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.devSize = devSize;
        this.displayOrder = displayOrder;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getDevSize() {
        return devSize;
    }

    public void setDevSize(int devSize) {
        this.devSize = devSize;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
