package com.calverex.smart.panel.base.event;

/**
 * Posted on the event bus when the data of a group that a panel shows changed (its dps, name or
 * members).
 */
public class GroupDataChangeEventModel {
    private final long groupId;

    public GroupDataChangeEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
