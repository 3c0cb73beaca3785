package com.calverex.smart.message.base.event;

/**
 * Sent on the do-not-disturb channel when the schedule list page closes for a Flutter page: the
 * switch state and the number of schedules.
 */
public class MessageEventForFlutter {

    public final boolean open;
    public final int count;

    public MessageEventForFlutter(boolean open, int count) {
        this.open = open;
        this.count = count;
    }

}
