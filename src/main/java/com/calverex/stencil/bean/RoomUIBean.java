package com.calverex.stencil.bean;

import java.util.Objects;

/**
 * A room page of {@link com.calverex.stencil.adapter.BaseRoomDevAdapter}: the room id its devices
 * are filtered by and the name its tab shows. Two beans with the same id and name are equal, so an
 * unchanged room list does not rebuild the pages.
 */
public class RoomUIBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RoomUIBean)) return false;
        RoomUIBean that = (RoomUIBean) o;
        return id == that.id && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
