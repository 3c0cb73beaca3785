// Stand-in for the device SDK's event that a home's group changed (made, members changed).
package com.calverex.smart.interior.event;

import java.util.ArrayList;
import java.util.List;

public class GroupUpdateEventModel {
    private final long homeId;
    private final long groupId;
    private final int type;
    private List<String> devIds = new ArrayList<>();

    public GroupUpdateEventModel(long homeId, long groupId, int type) {
        this.homeId = homeId;
        this.groupId = groupId;
        this.type = type;
    }

    public long getHomeId() { return homeId; }
    public long getGroupId() { return groupId; }
    public int getType() { return type; }
    public List<String> getDevIds() { return devIds; }
    public void setDevIds(List<String> devIds) { this.devIds = devIds; }
}
