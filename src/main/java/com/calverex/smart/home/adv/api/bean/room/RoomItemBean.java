package com.calverex.smart.home.adv.api.bean.room;

/**
 * An item of a room card's list (device, scene, hint, empty): its view type, and how a list diff
 * tells the same item and the same content apart.
 */
public abstract class RoomItemBean {
    private int type;

    public RoomItemBean() {
    }

    public RoomItemBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract boolean isSameId(RoomItemBean oldItem);

    public abstract boolean isSameContent(RoomItemBean oldItem);
}
