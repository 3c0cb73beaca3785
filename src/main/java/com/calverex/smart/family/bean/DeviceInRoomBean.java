package com.calverex.smart.family.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A device or a group placed in a room; the type (BizParentTypeEnum) tells them apart, the id is
 * the device id or the group id as text. Two beans are equal when id and type are.
 */
public class DeviceInRoomBean implements Serializable {
    private String id;
    private String name;
    private int type;
    private String iconUrl;
    private String roomName;
    private long roomId;
    private int displayOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceInRoomBean)) return false;
        DeviceInRoomBean that = (DeviceInRoomBean) o;
        return type == that.type && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
