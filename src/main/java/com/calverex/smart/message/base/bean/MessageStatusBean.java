/*
 * A mutable holder for one message-list row, with no logic of its own. It wraps a MessageBean with
 * its row type, its day and month grouping labels, its edit-mode flags and an optional title, and
 * whoever builds the list sets these values. The int constructor sets only the type and leaves the
 * data, labels and title null.
 */
package com.calverex.smart.message.base.bean;

import com.calverex.smart.sdk.bean.message.MessageBean;

/**
 * One row of a message list: the message, its row type (MessageListAdapter.TYPE_*), the day and
 * month it is grouped under, and its edit-mode state (edit on, checked).
 */
public class MessageStatusBean {
    private MessageBean data;
    private int type;
    private String day;
    private String month;
    /**
     * edit and checked both stay false until they are set.
     */
    private boolean edit;
    private boolean checked;
    private CharSequence title;

    public MessageStatusBean() {
    }

    public MessageStatusBean(int type) {
        this.type = type;
    }

    public MessageBean getData() {
        return data;
    }

    public void setData(MessageBean data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
