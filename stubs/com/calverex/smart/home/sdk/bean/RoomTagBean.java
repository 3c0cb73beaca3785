// Stand-in for the home SDK's bean of a room tag: its name and the rooms it holds, in order.
package com.calverex.smart.home.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class RoomTagBean {
    private long tagId;
    private String name;
    private List<Long> roomIds = new ArrayList<>();

    public long getTagId() { return tagId; }
    public void setTagId(long tagId) { this.tagId = tagId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Long> getRoomIds() { return roomIds; }
    public void setRoomIds(List<Long> roomIds) { this.roomIds = roomIds; }
}
