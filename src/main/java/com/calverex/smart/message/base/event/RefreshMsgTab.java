package com.calverex.smart.message.base.event;

/** Posted on the SDK event bus when the messages of one tab (its fragment tag) were read. */
public class RefreshMsgTab {
    public int type;

    public RefreshMsgTab(int type) {
        this.type = type;
    }
}
