package com.calverex.smart.panel.base.event;

/**
 * A page that hears {@link GroupInfoUpdateEventModel}.
 */
public interface IGroupInfoUpdateEvent {
    void onEvent(GroupInfoUpdateEventModel eventModel);
}
