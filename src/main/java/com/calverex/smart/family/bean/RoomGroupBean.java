package com.calverex.smart.family.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A room tag and the rooms it holds; the rooms without a tag come as a group with id 0 and an
 * empty name.
 */
public class RoomGroupBean implements Serializable {
    private long roomGroupId;
    private String roomGroupName = "";
    private List<RoomBean> rooms = new ArrayList<>();

    public long getRoomGroupId() {
        return roomGroupId;
    }

    public void setRoomGroupId(long roomGroupId) {
        this.roomGroupId = roomGroupId;
    }

    public String getRoomGroupName() {
        return roomGroupName;
    }

    public void setRoomGroupName(String roomGroupName) {
        this.roomGroupName = roomGroupName == null ? "" : roomGroupName;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }
}
