package com.calverex.smart.family.base.event;

/**
 * Posted on the SDK event bus when a member was added to a family: pages showing its members
 * load them again.
 */
public class AddMemberEventModel {

    private final long homeId;

    public AddMemberEventModel(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
