/*
 * Describes one room entry in the device list: a numeric id, a name, a relation id and a flag read
 * by isDeviceOpenHideLayout. Beyond plain equals and hashCode it implements three IRoomUIBean
 * checks. isSameObject matches rooms by id alone, hasSameContent compares name and relationId, and
 * diff always returns null.
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;
import java.util.Objects;

public class RoomUIBean implements IRoomUIBean, Serializable {
    /**
     * A new bean starts with id -1, the same value as this constant, so a room whose id is never
     * set matches the all-device id.
     */
    public static final long ID_ALL_DEVICE = -1L;

    private long id = -1L;

    private boolean isDevOpen;

    private String name;

    private String relationId;

    public long getId() {
        return id;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isDeviceOpenHideLayout() {
        return isDevOpen;
    }

    public void setDevOpen(boolean devOpen) {
        isDevOpen = devOpen;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance is never equal to a RoomUIBean
        // even when its id and name match.
        if (o == null || getClass() != o.getClass()) return false;
        RoomUIBean that = (RoomUIBean) o;
        if (id != that.id) return false;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the long id into the low ones, then mixes in the name; for
        // example, id 5 and a null name give 5, then 31 * 5 + 0 = 155.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + Objects.hashCode(name);
        return result;
    }

    @Override
    public boolean isSameObject(Object object) {
        if (object instanceof RoomUIBean) {
            // Only the id counts here, so a renamed room is still the same object.
            return ((RoomUIBean) object).id == this.id;
        }
        return false;
    }

    @Override
    public boolean hasSameContent(Object content) {
        if (content instanceof RoomUIBean) {
            // Leaves out both id and isDevOpen: a change to the flag alone does not count as
            // different content.
            return Objects.equals(this.name, ((RoomUIBean) content).name) && Objects.equals(this.relationId, ((RoomUIBean) content).relationId);
        }
        return false;
    }

    @Override
    public Object diff(Object object) {
        return null;
    }
}
