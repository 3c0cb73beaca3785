/*
 * Holds one room together with the devices and groups in ids. The list is stored and returned as
 * the same ArrayList object, so adding to getIds() changes the room itself. ids stays null until
 * setIds is called.
 */
package com.calverex.smart.family.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A room of a family as the family pages take it, with the devices and groups placed in it.
 */
public class TRoomBean implements Serializable {
    private long roomId;
    private String name;
    private String background;
    private int displayOrder;
    /**
     * Entries are DeviceInRoomBean, equal by id and type, so a device and a group whose ids have
     * the same text are separate entries.
     */
    private ArrayList<DeviceInRoomBean> ids;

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

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public ArrayList<DeviceInRoomBean> getIds() {
        return ids;
    }

    public void setIds(ArrayList<DeviceInRoomBean> ids) {
        this.ids = ids;
    }
}
