package com.calverex.smart.family.bean;

import java.io.Serializable;

/**
 * A room a member may be given access to, and whether it is chosen.
 */
public class RoomAuthBean implements Serializable {
    private long roomId;
    private String name;
    private boolean auth;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
