package com.calverex.smart.message.base.event;

/** Posted on the SDK event bus while a message list is in edit mode: how many rows are selected. */
public class MessageInEdit {
    public int selectedNum;

    public MessageInEdit(int selectedNum) {
        this.selectedNum = selectedNum;
    }
}
