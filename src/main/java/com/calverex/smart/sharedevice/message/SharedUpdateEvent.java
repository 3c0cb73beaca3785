package com.calverex.smart.sharedevice.message;

/**
 * An account's share of a device got a new validity.
 */
public class SharedUpdateEvent {
    public long userId;
    public int shareMode;
    public long sharedEndTime;

    public SharedUpdateEvent(long userId, int shareMode, long sharedEndTime) {
        this.userId = userId;
        this.shareMode = shareMode;
        this.sharedEndTime = sharedEndTime;
    }
}
