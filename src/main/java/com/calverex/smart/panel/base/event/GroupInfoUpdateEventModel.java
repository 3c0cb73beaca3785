package com.calverex.smart.panel.base.event;

/**
 * Posted on the event bus when a group's data points changed so that its open pages ask to reload.
 */
public class GroupInfoUpdateEventModel {
    private final long groupId;

    public GroupInfoUpdateEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
